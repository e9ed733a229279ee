package com.example.examplemod;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 追踪区域数据模型
 *
 * <p>描述一个需要监控的长方体区域及其统计配置。
 * 每个区域关联一个计分板，用于实时显示方块变更计数。</p>
 *
 * <p>快照基线：重启后，快照会在下一次扫描时自动重建。
 * 快照仅记录各方块的当前状态，后续扫描通过比较新旧状态差异来判断
 * 方块变更类型，因此重建快照不会导致重复计数。</p>
 */
public class TrackedRegionData {

    /** 绑定的计分板名称，用于计数输出 */
    public final String scoreboardName;

    /** true=统计方块破坏次数，false=统计方块放置次数 */
    public final boolean countBreak;

    /** 追踪区域的最小坐标（归一化后） */
    public final BlockPos min;

    /** 追踪区域的最大坐标（归一化后） */
    public final BlockPos max;

    /** 区域自定义名称/标签（用于按名称暂停恢复），可为 null */
    public final String regionName;

    /** 是否暂停追踪（true=暂停，跳过计分） */
    public boolean paused = false;

    /**
     * 全量方块快照。
     *
     * <p>在 BlockChangeTracker 中，该字段在添加区域时初始化，
     * 或在服务器重启后回退到当前世界状态。
     * 以不可变的 BlockPos 为键进行存取。</p>
     */
    public Map<BlockPos, BlockState> snapshot = null;

    /**
     * 构造一个无区域名称的追踪区域数据。
     */
    public TrackedRegionData(String scoreboardName, boolean countBreak, BlockPos min, BlockPos max) {
        // Without a name, only scoreboard-based pause/resume and an unnamed add on the same
        // scoreboard can reach this region.
        this(scoreboardName, countBreak, min, max, null);
    }

    /**
     * 构造一个追踪区域数据
     *
     * @param scoreboardName 计分板名称
     * @param countBreak true=统计破坏, false=统计放置
     * @param min 区域最小坐标
     * @param max 区域最大坐标
     * @param regionName 区域名称（可为 null）
     */
    public TrackedRegionData(String scoreboardName, boolean countBreak, BlockPos min, BlockPos max, String regionName) {
        // min and max are taken as given; callers must pass them normalized (min ≤ max on each
        // axis), else contains() is false everywhere.
        this.scoreboardName = scoreboardName;
        this.countBreak = countBreak;
        this.min = min;
        this.max = max;
        this.regionName = regionName;
    }

    /**
     * 检查给定位置是否在当前区域边界内
     *
     * @param pos 待检查的方块位置
     * @return true 如果位置在区域内
     */
    public boolean contains(BlockPos pos) {
        // Both bounds are inclusive: min (0,60,0) and max (2,62,2) enclose 3×3×3 = 27 positions,
        // and (2,62,2) is inside.
        return pos.m_123341_() >= min.m_123341_() && pos.m_123341_() <= max.m_123341_()
                && pos.m_123342_() >= min.m_123342_() && pos.m_123342_() <= max.m_123342_()
                && pos.m_123343_() >= min.m_123343_() && pos.m_123343_() <= max.m_123343_();
    }

    /**
     * 序列化为 NBT 标签（不包含 snapshot）
     *
     * @return 不含 snapshot 的 NBT 标签
     */
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("scoreboard", scoreboardName);
        tag.m_128379_("countBreak", countBreak);
        tag.m_128405_("minX", min.m_123341_());
        tag.m_128405_("minY", min.m_123342_());
        tag.m_128405_("minZ", min.m_123343_());
        tag.m_128405_("maxX", max.m_123341_());
        tag.m_128405_("maxY", max.m_123342_());
        tag.m_128405_("maxZ", max.m_123343_());
        // paused is saved, so a pause survives restarts; the snapshot is not.
        tag.m_128379_("paused", paused);
        if (regionName != null) {
            // Written only when non-null; fromTag uses the key's presence to restore null.
            tag.m_128359_("regionName", regionName);
        }
        return tag;
    }

    /**
     * 从 NBT 标签反序列化
     * 恢复的实例 snapshot 字段为 null，由扫描时第一次触发重建。
     *
     * @param tag 包含区域数据的 NBT
     * @return 反序列化后的实例
     */
    public static TrackedRegionData fromTag(CompoundTag tag) {
        String scoreboard = tag.m_128461_("scoreboard");
        boolean countBreak = tag.m_128471_("countBreak");
        BlockPos min = new BlockPos(
                tag.m_128451_("minX"),
                tag.m_128451_("minY"),
                tag.m_128451_("minZ"));
        BlockPos max = new BlockPos(
                tag.m_128451_("maxX"),
                tag.m_128451_("maxY"),
                tag.m_128451_("maxZ"));
        // An absent key means the region was saved without a name.
        String regionName = tag.m_128441_("regionName") ? tag.m_128461_("regionName") : null;
        TrackedRegionData data = new TrackedRegionData(scoreboard, countBreak, min, max, regionName);
        // Set after construction because paused is not a constructor parameter.
        data.paused = tag.m_128471_("paused");
        return data;
    }
}
