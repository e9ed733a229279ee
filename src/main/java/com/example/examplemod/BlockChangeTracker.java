/*
 * Tracks block changes inside cuboid regions and adds them to scoreboard objectives. The
 * /blockchange command creates a region with a full snapshot of its block states, or pauses and
 * resumes regions. Player breaks and entity placements are scored at once and written into the
 * snapshot. A scan every 20 ticks diffs each region against its snapshot, scores what the events
 * missed, and replaces the snapshot. The handlers and the scan share each level's
 * BlockChangeSavedData region list, and ensureSnapshot must run before any snapshot is read,
 * because loaded regions start with none.
 */
package com.example.examplemod;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 方块变更追踪器 — 主逻辑与命令注册
 *
 * <p>功能：监控世界中指定区域的方块变更，根据玩家操作与 TPS 扫描
 * 两种路径实时更新计分板上的对应计数。</p>
 *
 * <p>核心设计：</p>
 * <ul>
 *   <li><b>命令注册</b>（{@code /blockchange}）：创建区域、
 *       暂停/恢复追踪。</li>
 *   <li><b>即时响应</b>（{@link BlockEvent.BreakEvent} /
 *       {@link BlockEvent.EntityPlaceEvent}）：使玩家的破坏/放置操作
 *       立即反映到计分板。</li>
 *   <li><b>TPS 扫描</b>（每 20 tick）：兜底机制，检测活塞推动、
 *       红石激活等无法被事件覆盖的方块变化。</li>
 *   <li><b>快照基线</b>：扫描时记录参考状态，仅比较变化方块状态，
 *       避免重复计分。</li>
 * </ul>
 *
 * <p>重启服务器后快照基线以当前世界状态重新建立。</p>
 */
public class BlockChangeTracker {

    /** 计分板计数使用的虚拟玩家名，以 # 开头避免与真实玩家冲突 */
    private static final String FAKE_PLAYER = "#blockchange";

    // ========================================================================
    // 命令注册
    // ========================================================================

    /**
     * Forge 事件回调：在命令分发器构建完成后注册
     * /blockchange 命令树（需要 2 级权限，即管理员）
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The tree has two shapes: a scoreboard word followed by six integer corners and a mode,
        // with an optional region name; and the literals pause or resume, each with an optional
        // name.
        event.getDispatcher().register(
            Commands.m_82127_("blockchange")
            .requires(source -> source.m_6761_(2))
            // 区域追踪
            .then(Commands.m_82129_("scoreboard", StringArgumentType.word())
                .then(Commands.m_82129_("x1", IntegerArgumentType.integer())
                    .then(Commands.m_82129_("y1", IntegerArgumentType.integer())
                        .then(Commands.m_82129_("z1", IntegerArgumentType.integer())
                            .then(Commands.m_82129_("x2", IntegerArgumentType.integer())
                                .then(Commands.m_82129_("y2", IntegerArgumentType.integer())
                                    .then(Commands.m_82129_("z2", IntegerArgumentType.integer())
                                        .then(Commands.m_82129_("mode", StringArgumentType.word())
                                            .executes(ctx -> executeAddRegion(ctx, null))
                                            .then(Commands.m_82129_("regionName", StringArgumentType.word())
                                                .executes(ctx -> executeAddRegion(ctx,
                                                    StringArgumentType.getString(ctx, "regionName"))))))))))))
            // 暂停追踪（全部或指定区域名）
            .then(Commands.m_82127_("pause")
                .executes(ctx -> setPaused(ctx, true, null))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                    .executes(ctx -> setPaused(ctx, true, StringArgumentType.getString(ctx, "name")))))
            // 恢复追踪（全部或指定区域名）
            .then(Commands.m_82127_("resume")
                .executes(ctx -> setPaused(ctx, false, null))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                    .executes(ctx -> setPaused(ctx, false, StringArgumentType.getString(ctx, "name")))))
        );
    }

    /**
     * /blockchange {scoreboard} {x1} {y1} {z1} {x2} {y2} {z2} {mode} [regionName]
     *
     * 添加一个新的方块变更追踪区域。若指定区域名称，则移除同名的已有区域；
     * 若未指定区域名称，则移除该计分板关联的所有已有区域。
     */
    private static int executeAddRegion(CommandContext<CommandSourceStack> context, String regionName) {
        String scoreboardName = StringArgumentType.getString(context, "scoreboard");
        int x1 = IntegerArgumentType.getInteger(context, "x1");
        int y1 = IntegerArgumentType.getInteger(context, "y1");
        int z1 = IntegerArgumentType.getInteger(context, "z1");
        int x2 = IntegerArgumentType.getInteger(context, "x2");
        int y2 = IntegerArgumentType.getInteger(context, "y2");
        int z2 = IntegerArgumentType.getInteger(context, "z2");
        // The mode is lower-cased before matching, so "Break" and "BREAK" both select break
        // counting.
        String modeStr = StringArgumentType.getString(context, "mode").toLowerCase();

        boolean countBreak;
        switch (modeStr) {
            case "break" -> countBreak = true;
            case "place" -> countBreak = false;
            default -> {
                // An unknown mode returns 0 here, before any objective, region or snapshot has
                // been touched.
                context.getSource().m_81352_(Component.m_237113_("无效模式，请使用 'break' 或 'place'"));
                return 0;
            }
        }

        // 归一化坐标（确保 min <= max）
        BlockPos min = new BlockPos(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2));
        // Corners may be given in any order; x1=5, x2=1 gives min x 1 and max x 5, which is the
        // inclusive range that contains() and the snapshot loops rely on.
        BlockPos max = new BlockPos(Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));

        ServerLevel level = context.getSource().m_81372_();
        MinecraftServer server = level.m_7654_();
        Scoreboard scoreboard = server.m_129896_();

        // 确保计分板目标存在
        if (scoreboard.m_83477_(scoreboardName) == null) {
            // The objective is created only when missing and uses its own name as the display
            // name; an existing objective is reused as it is.
            scoreboard.m_83436_(scoreboardName, ObjectiveCriteria.f_83588_, Component.m_237113_(scoreboardName), ObjectiveCriteria.RenderType.INTEGER);
        }

        // Regions are stored per level, so the new region belongs to the dimension the command
        // source is in.
        BlockChangeSavedData data = BlockChangeSavedData.get(level);

        // 清除同名或同计分板的已有区域
        if (regionName != null) {
            // A named region replaces only regions with the same name, whatever their scoreboard;
            // unnamed regions never match. The list is edited directly, and addRegion below then
            // records the change.
            data.getRegions().removeIf(r -> regionName.equals(r.regionName));
        } else {
            // Without a name, every region bound to this scoreboard is removed, named ones
            // included.
            data.removeRegion(scoreboardName);
        }

        TrackedRegionData region = new TrackedRegionData(scoreboardName, countBreak, min, max, regionName);
        // 记录快照基线
        region.snapshot = new HashMap<>();
        // The baseline covers every block in the box, for example 2×3×4 = 24 entries, so the first
        // scan only counts changes made after the command.
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            region.snapshot.put(pos.m_7949_(), level.m_8055_(pos));
        }

        data.addRegion(region);

        String nameMsg = regionName != null ? "，区域名称：" + regionName : "";
        context.getSource().m_288197_(() -> Component.m_237113_(
                String.format("已开始追踪区域 [%d,%d,%d] 到 [%d,%d,%d]，模式：%s，计分板：%s%s",
                        min.m_123341_(), min.m_123342_(), min.m_123343_(),
                        max.m_123341_(), max.m_123342_(), max.m_123343_(),
                        countBreak ? "破坏" : "放置", scoreboardName, nameMsg)),
                true);

        return 1;
    }

    /**
     * /blockchange pause|resume [name]
     *
     * 按区域名称或计分板名暂停/恢复追踪。不指定名称则操作全部区域。
     *
     * @param paused true=暂停，false=恢复
     */
    private static int setPaused(CommandContext<CommandSourceStack> context, boolean paused, String name) {
        ServerLevel level = context.getSource().m_81372_();
        BlockChangeSavedData data = BlockChangeSavedData.get(level);
        int count = 0;

        if (name == null) {
            // 不指定名称：操作全部区域
            data.setPaused(paused);
            count = data.getRegions().size();
        } else {
            // 按区域名或计分板名匹配
            for (TrackedRegionData region : data.getRegions()) {
                // A region matches if the name equals either its region name or its scoreboard
                // name; a region matching both is still counted once.
                if (name.equals(region.regionName) || name.equals(region.scoreboardName)) {
                    region.paused = paused;
                    count++;
                }
            }
            // The save is marked even when nothing matched.
            data.m_77762_();
        }

        String action = paused ? "暂停" : "恢复";
        String target = name != null ? "区域/计分板 [" + name + "]" : "所有区域";
        // Copied into a local because count is reassigned above and so cannot be used inside the
        // lambda.
        int affected = count;
        context.getSource().m_288197_(
                () -> Component.m_237113_(String.format("已%s%s，共影响 %d 个区域", action, target, affected)),
                true);
        // Returns 0 when no region was affected, but the feedback message with a count of 0 is
        // still sent.
        return count > 0 ? 1 : 0;
    }

    // ========================================================================
    // 即时事件处理
    // ========================================================================

    /**
     * 方块破坏即时响应：当玩家破坏方块时，立即给计分板 +1 并
     * 更新追踪区域中的记录状态。
     *
     * <p>仅对破坏追踪模式（countBreak=true）的区域生效。</p>
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) return; // 仅服务端
        // Any level that is not client-side is cast to ServerLevel.
        ServerLevel level = (ServerLevel) event.getLevel();
        BlockChangeSavedData data = BlockChangeSavedData.get(level);
        BlockPos pos = event.getPos();
        var brokenState = event.getState(); // 被破坏的原方块状态

        // Only the first break-mode region in list order that contains the position is handled. A
        // later overlapping region keeps its old snapshot entry, so it picks the break up at its
        // next scan instead.
        for (TrackedRegionData region : data.getRegions()) {
            if (!region.countBreak) continue;
            if (!region.contains(pos)) continue;

            // 暂停时仅更新快照，不加分
            if (!region.paused && !Config.isWhitelisted(brokenState.m_60734_())) {
                addScore(level.m_7654_(), region.scoreboardName, 1);
            }
            // 立即更新快照为空气，避免 TPS 扫描时重复计数
            ensureSnapshot(level, region);
            // The position is recorded as air before the block is actually gone. If the break does
            // not happen, the next scan sees air become a block, which break-mode regions never
            // score, and the snapshot is corrected.
            region.snapshot.put(pos.m_7949_(), Blocks.f_50016_.m_49966_());
            data.m_77762_();
            break;
        }
    }

    /**
     * 方块放置即时响应：当实体（玩家）放置方块时，立即给计分板 +1
     * 并更新追踪区域中的记录状态。
     *
     * <p>仅对放置追踪模式（countBreak=false）的区域生效。
     * 使用 {@link BlockEvent.EntityPlaceEvent} 仅匹配实体放置，
     * 排除活塞推动等非实体行为。</p>
     */
    @SubscribeEvent
    public static void onEntityPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().m_5776_()) return; // 仅服务端
        ServerLevel level = (ServerLevel) event.getLevel();
        BlockChangeSavedData data = BlockChangeSavedData.get(level);
        BlockPos pos = event.getPos();

        for (TrackedRegionData region : data.getRegions()) {
            // Only place-mode regions respond; like onBlockBreak, the loop stops after the first
            // containing region.
            if (region.countBreak) continue;
            if (!region.contains(pos)) continue;

            // 暂停时仅更新快照，不加分
            if (!region.paused && !Config.isWhitelisted(event.getPlacedBlock().m_60734_())) {
                addScore(level.m_7654_(), region.scoreboardName, 1);
            }
            // 立即更新快照为新方块状态，避免 TPS 扫描时重复计数
            ensureSnapshot(level, region);
            // The placed state is stored, so the scan sees no difference at this position.
            region.snapshot.put(pos.m_7949_(), event.getPlacedBlock());
            data.m_77762_();
            break;
        }
    }

    // ========================================================================
    // TPS 扫描（兜底：活塞、红石 等自动方块变化）
    // ========================================================================

    /**
     * 服务器 Tick 回调 — 每 20 tick（约 1 秒）扫描一次所有区域。
     *
     * <p>扫描仅用于捕获无法被即时事件覆盖的方块变化（如活塞推动、
     * 红石激活等）。即时事件已预先更新快照，两者不会重复计数。</p>
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Skipping the start phase makes the check below run once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        // Tick 40 triggers a scan and tick 41 does not, so each level is scanned once every 20
        // ticks.
        if (server.m_129921_() % 20 != 0) return; // 每秒一次

        for (ServerLevel level : server.m_129785_()) {
            scanLevel(level);
        }
    }

    /** 扫描指定维度中所有已注册的追踪区域 */
    private static void scanLevel(ServerLevel level) {
        BlockChangeSavedData data = BlockChangeSavedData.get(level);
        for (TrackedRegionData region : data.getRegions()) {
            // scanRegion reads the snapshot without a null check, so the baseline has to exist
            // first.
            ensureSnapshot(level, region);
            scanRegion(level, region, data);
        }
    }

    /**
     * 确保快照基线存在。
     *
     * <p>快照在 /blockchange 命令中设置，但重启服务器后 snapshot 为 null，
     * 此方法会以当前世界状态重新建立基线（扫描与即时事件处理前调用）。</p>
     */
    private static void ensureSnapshot(ServerLevel level, TrackedRegionData region) {
        // A region restored from the save has a null snapshot. Rebuilding it from the current
        // world means changes made while it had no baseline are never counted.
        if (region.snapshot != null) return;
        region.snapshot = new HashMap<>();
        for (BlockPos pos : BlockPos.m_121940_(region.min, region.max)) {
            region.snapshot.put(pos.m_7949_(), level.m_8055_(pos));
        }
    }

    /**
     * 扫描单个区域，比较当前方块状态与快照记录，
     * 统计破坏/放置数量后更新计分板。
     *
     * <p>扫描仅捕获事件未覆盖的方块变化：</p>
     * <ul>
     *   <li>空气 → 非空气（新方块生成：活塞推动、红石激活等）</li>
     *   <li>非空气 → 空气（方块消失：活塞拉回等）</li>
     *   <li>非空气 → 白名单方块（视为破坏）</li>
     * </ul>
     *
     * <p>{@link Config 白名单}中的方块不计入统计。</p>
     */
    private static void scanRegion(ServerLevel level, TrackedRegionData region, BlockChangeSavedData data) {
        // Both counts are collected for every region, but only the one matching the region's mode
        // is added to the score.
        int breakCount = 0;
        int placeCount = 0;

        Map<BlockPos, BlockState> newSnapshot = new HashMap<>();

        for (BlockPos pos : BlockPos.m_121940_(region.min, region.max)) {
            BlockPos immutablePos = pos.m_7949_();
            BlockState currentState = level.m_8055_(pos);
            // 获取旧状态，默认为空气
            BlockState oldState = region.snapshot.getOrDefault(immutablePos, Blocks.f_50016_.m_49966_());

            boolean oldAir = oldState.m_60795_();
            boolean newAir = currentState.m_60795_();

            // Worked cases: stone→air adds a break, air→stone adds a place, stone→fire adds a
            // break because fire is whitelisted by default, fire→air adds nothing, and stone→dirt
            // adds nothing.
            if (oldAir && !newAir) {
                // 空气 → 实体方块：新方块生成（活塞推出、红石等）
                // 仅当新方块不在白名单中时才计入放置
                if (!Config.isWhitelisted(currentState.m_60734_())) {
                    placeCount++;
                }
            } else if (!oldAir && newAir) {
                // 实体方块 → 空气：方块消失
                // 仅当原方块不在白名单中时才计入破坏
                if (!Config.isWhitelisted(oldState.m_60734_())) {
                    breakCount++;
                }
            } else if (!oldAir && !newAir) {
                // 实体方块 → 实体方块：仅当非白名单方块变为白名单方块时计入破坏
                if (!Config.isWhitelisted(oldState.m_60734_()) && Config.isWhitelisted(currentState.m_60734_())) {
                    breakCount++;
                }
            }

            // Every position in the box is written, so the new map fully replaces the old one.
            newSnapshot.put(immutablePos, currentState);
        }

        // 暂停时不更新计分板，仅重建快照（重建确保下次恢复后计数准确）
        if (!region.paused) {
            if (region.countBreak && breakCount > 0) {
                // One addScore call per scan adds the whole total, for example 3 broken blocks add
                // 3 at once.
                addScore(level.m_7654_(), region.scoreboardName, breakCount);
            } else if (!region.countBreak && placeCount > 0) {
                addScore(level.m_7654_(), region.scoreboardName, placeCount);
            }
        }

        region.snapshot = newSnapshot;
        data.m_77762_(); // 标记存储需要保存
    }

    // ========================================================================
    // 工具方法
    // ========================================================================

    /**
     * 向指定计分板增加分数。
     *
     * <p>使用虚拟玩家名 {@link #FAKE_PLAYER} 作为键，确保计分板上
     * 只有计数数字显示，不会出现真实玩家名。</p>
     */
    private static void addScore(MinecraftServer server, String scoreboardName, int amount) {
        Scoreboard scoreboard = server.m_129896_();
        Objective objective = scoreboard.m_83477_(scoreboardName);
        // If the objective has been removed since the region was created, the count is silently
        // dropped.
        if (objective != null) {
            // Every region bound to the same objective adds to this single shared entry.
            scoreboard.m_83471_(FAKE_PLAYER, objective).m_83393_(amount);
        }
    }
}
