// Stand-in for Minecraft's Score: one holder's score in an objective.
package net.minecraft.world.scores;

public class Score {
    int value;

    public void m_83393_(int amount) {
        value += amount;
    }
}
