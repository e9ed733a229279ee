// Stand-in for Minecraft's Objective: a scoreboard objective with its holders' scores.
package net.minecraft.world.scores;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    final String name;
    final Map<String, Score> scores = new LinkedHashMap<>();

    Objective(String name) {
        this.name = name;
    }
}
