/*
 * Each test loads the mod into an empty temporary config folder, then builds a new server with one
 * overworld. It drives blocks along a single row and reads results back from scoreboard lines and
 * the level's saved regions. Breaks post their event before clearing the block, placements set the
 * block before posting, and plain sets post nothing, so only the 20-tick scan can see them.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 方块变更追踪器测试：由替身加载器构造 {@link ExampleMod}，在替身服务器上以玩家与控制台的方式操作
 */
class BlockChangeTrackerTest {

    /**
     * JUnit gives every test a new empty folder, so the first load writes the config file with its
     * defaults each time.
     */
    @TempDir
    Path configDir;

    private MinecraftServer server;
    private ServerLevel level;

    @BeforeEach
    void start() throws Exception {
        // The mod is loaded before the server is built because the server constructor posts
        // RegisterCommandsEvent, which must reach the mod's handlers for /blockchange to exist.
        FMLJavaModLoadingContext.loadMod(ExampleMod.class, configDir);
        // A new server brings a new overworld and data storage, so no block or region carries over
        // from an earlier test.
        server = new MinecraftServer();
        level = server.overworld();
    }

    /**
     * Records compare by value, so state("air") equals the air the level reports for an unset
     * position, and a bare name like stone becomes minecraft:stone.
     */
    private static BlockState state(String id) {
        return new Block(ResourceLocation.m_135820_(id)).m_49966_();
    }

    /**
     * Changes the world without any event, as a piston or command would, so only a scan can notice
     * it.
     */
    private void set(int x, String id) {
        level.setBlock(new BlockPos(x, 60, 0), state(id));
    }

    private void breakBlock(int x) {
        BlockPos pos = new BlockPos(x, 60, 0);
        // The event is posted while the old block is still in place so the handler sees what was
        // broken, and only then is the position cleared to air.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos)));
        set(x, "air");
    }

    private void place(int x, String id) {
        set(x, id);
        BlockPos pos = new BlockPos(x, 60, 0);
        // Posted after the block is set, so the event carries the new state.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, level.m_8055_(pos)));
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    private int score(String objective) {
        // Takes the number after the last space of the #blockchange line under this objective, and
        // an objective with no such score sums to 0.
        return server.m_129896_().scoreLines().stream()
                .filter(line -> line.startsWith(objective + " #blockchange "))
                .mapToInt(line -> Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1))).sum();
    }

    private List<TrackedRegionData> regions() {
        // Reads the level's saved data on each call, so after a restart it shows the regions
        // loaded back from the saved tag.
        return BlockChangeSavedData.get(level).getRegions();
    }

    @Test
    void addRegionCreatesObjectiveAndNormalizedRegion() {
        // Corners are given max-first and stored as min 0 60 0 and max 2 62 2, so each axis is
        // sorted, and success returns 1.
        assertEquals(1, server.runCommand("blockchange mined 2 62 2 0 60 0 break"));
        assertNotNull(server.m_129896_().m_83477_("mined"));
        TrackedRegionData region = regions().get(0);
        assertEquals(List.of("mined", true, new BlockPos(0, 60, 0), new BlockPos(2, 62, 2)),
                List.of(region.scoreboardName, region.countBreak, region.min, region.max));
    }

    @Test
    void pauseAndResumeAll() {
        server.runCommand("blockchange a 0 60 0 9 60 0 break");
        server.runCommand("blockchange b 0 60 0 9 60 0 place");
        set(1, "stone");
        assertEquals(1, server.runCommand("blockchange pause"));
        assertTrue(regions().stream().allMatch(r -> r.paused));
        // At permission level 0, like a plain player, the resume node is not visible, so the
        // dispatcher throws instead of returning.
        assertThrows(IllegalArgumentException.class, () -> server.runCommand("blockchange resume", 0));
        // While both regions are paused, neither this break nor the placement at 2 counts.
        breakBlock(1);
        place(2, "stone");
        server.runCommand("blockchange resume");
        // After resume, this break scores a and the placement at 3 scores b, giving 1 each.
        breakBlock(2);
        place(3, "stone");
        assertEquals(List.of(1, 1), List.of(score("a"), score("b")));
    }

    @Test
    void pauseByNameMatchesRegionOrScoreboardNameAndPausedBreakStaysUncounted() {
        set(6, "stone");
        // The optional last word is the region name, so r1 names a region while a and b are
        // objective names.
        server.runCommand("blockchange a 0 60 0 4 60 0 break r1");
        server.runCommand("blockchange b 5 60 0 9 60 0 break");
        assertEquals(0, server.runCommand("blockchange pause nobody"));
        // Pausing by r1 matches a region name and pausing by b matches an objective name. Resuming
        // a matches by objective name, leaving a running and b paused.
        server.runCommand("blockchange pause r1");
        assertEquals(List.of(true, false), regions().stream().map(r -> r.paused).toList());
        server.runCommand("blockchange pause b");
        server.runCommand("blockchange resume a");
        assertEquals(List.of(false, true), regions().stream().map(r -> r.paused).toList());

        // Stone at 6 is removed while b is paused, and even after b resumes, twenty ticks of
        // scanning leave it uncounted.
        breakBlock(6);
        server.runCommand("blockchange resume b");
        ticks(20);
        assertEquals(0, score("b"));
    }

    @Test
    void playerBreakCountsAtOnceAndNotAgainOnScan() {
        set(1, "stone");
        set(5, "stone");
        server.runCommand("blockchange mined 0 60 0 2 60 0 break");
        breakBlock(1);
        // Position 5 lies outside 0 to 2 and is ignored, while the break at 1 counts at once. The
        // scan at tick 20 then sees air where stone was and must not add it again.
        breakBlock(5);
        assertEquals(1, score("mined"));
        ticks(20);
        assertEquals(1, score("mined"));
    }

    @Test
    void playerPlaceCountsAtOnceAndNotAgainOnScan() {
        server.runCommand("blockchange built 0 60 0 2 60 0 place");
        place(1, "stone");
        assertEquals(1, score("built"));
        ticks(20);
        assertEquals(1, score("built"));
    }

    @Test
    void scanCountsChangesWithoutEventOnlyEveryTwentyTicks() {
        server.runCommand("blockchange built 0 60 0 2 60 0 place");
        set(1, "stone");
        // Nineteen ticks leave the change unseen, and the twentieth runs the scan, which finds
        // stone where air was and adds 1.
        ticks(19);
        assertEquals(0, score("built"));
        ticks(1);
        assertEquals(1, score("built"));
    }

    @Test
    void scanCountsEachCaseInItsModeOnly() {
        for (int x : new int[] {2, 3, 12, 13}) set(x, "stone");
        server.runCommand("blockchange mined 0 60 0 9 60 0 break");
        server.runCommand("blockchange built 10 60 0 19 60 0 place");
        for (int x : new int[] {1, 11}) set(x, "stone");
        for (int x : new int[] {2, 12}) set(x, "air");
        for (int x : new int[] {3, 13}) set(x, "fire");
        ticks(20);
        // Break mode scores 2, for stone to air at 2 and stone to fire at 3. Place mode scores 1,
        // for air to stone at 11. Stone to fire at 13 does not count as a placement.
        assertEquals(List.of(2, 1), List.of(score("mined"), score("built")));
    }

    @Test
    void restartKeepsRegionsAndRebuildsSnapshotWithoutCounting() {
        server.runCommand("blockchange built 0 60 0 2 60 0 place r1");
        server.runCommand("blockchange pause r1");
        server.restart();
        TrackedRegionData region = regions().get(0);
        // Region name and pause flag survive the save and reload.
        assertEquals(List.of("built", "r1", true), List.of(region.scoreboardName, region.regionName, region.paused));

        server.runCommand("blockchange resume");
        set(1, "stone");
        place(0, "stone");
        // The stone set at 1 had no event, so only the placement at 0 has scored so far.
        assertEquals(1, score("built"));
        ticks(20);
        // The first scan after the restart is expected to take its snapshot with the stone at 1
        // included, so that stone never counts.
        assertEquals(1, score("built"));
        set(2, "stone");
        ticks(20);
        // Stone set at 2 after that snapshot is found by the next scan, giving 2.
        assertEquals(2, score("built"));
    }

    @Test
    void invalidModeIsRefusedAndAddsNothing() {
        // The word argument accepts sideways, so the command itself refuses it by returning 0
        // without creating the objective or a region.
        assertEquals(0, server.runCommand("blockchange mined 0 60 0 2 60 0 sideways"));
        assertNull(server.m_129896_().m_83477_("mined"));
        assertTrue(regions().isEmpty());
    }

    @Test
    void regionNameReplacesOnlyItsRegionAndNoNameReplacesTheScoreboards() {
        server.runCommand("blockchange a 0 60 0 1 60 0 break r1");
        server.runCommand("blockchange a 0 60 0 1 60 0 break r2");
        server.runCommand("blockchange b 0 60 0 1 60 0 place r3");
        server.runCommand("blockchange c 0 60 0 1 60 0 place r1");
        server.runCommand("blockchange b 0 60 0 1 60 0 place");
        // r1 under c replaces a's r1, and the unnamed b replaces every region on objective b, here
        // r3. Replacements end up at the end of the list.
        assertEquals(List.of("a/r2", "c/r1", "b/null"),
                regions().stream().map(r -> r.scoreboardName + "/" + r.regionName).toList());
    }

    @Test
    void whitelistFromConfigFileKeepsItsBlocksOutAndIgnoresInvalidIds() throws Exception {
        Path file = configDir.resolve("examplemod-common.toml");
        // The first load wrote the default list into the empty folder.
        assertTrue(Files.readString(file).contains("whitelist = [\"minecraft:fire\", \"minecraft:soul_fire\"]"));
        Files.writeString(file, "whitelist = [\"minecraft:stone\", \"Not An Id!\"]\n");
        // Reloads the mod from the changed file and builds a new server.
        start();
        server.runCommand("blockchange mined 0 60 0 2 60 0 break");
        set(1, "stone");
        set(2, "fire");
        breakBlock(1);
        breakBlock(2);
        // Only one of the two breaks may score, so exactly one of stone and fire is whitelisted
        // after the reload.
        assertEquals(1, score("mined"));
    }
}
