// Stand-in for Minecraft's Scoreboard: the objectives of the server and their scores.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();

    public Objective m_83477_(String name) {
        return objectives.get(name);
    }

    public Objective m_83436_(String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType) {
        // Returns the existing objective for a name already taken, where Minecraft's addObjective
        // throws.
        return objectives.computeIfAbsent(name, Objective::new);
    }

    public Score m_83471_(String holder, Objective objective) {
        return objective.scores.computeIfAbsent(holder, key -> new Score());
    }

    /** One line {@code <objective> <holder> <score>} for each score. */
    public List<String> scoreLines() {
        List<String> lines = new ArrayList<>();
        objectives.values().forEach(o -> o.scores.forEach((holder, score) -> lines.add(o.name + " " + holder + " " + score.value)));
        return lines;
    }
}
