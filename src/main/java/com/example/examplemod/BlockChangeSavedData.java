package com.example.examplemod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 方块变更追踪器的持久化存储（SavedData）
 *
 * 使用 Minecraft 内置 {@link SavedData} API，将所有追踪区域的配置
 * 以 NBT 格式存储在世界存档的 data 文件夹中，重启服务器后自动加载。
 */
public class BlockChangeSavedData extends SavedData {

    /** SavedData 的存储键名 */
    private static final String NAME = "blockchange_tracker";

    /** 已注册的追踪区域列表 */
    private final List<TrackedRegionData> regions = new ArrayList<>();

    /**
     * 从 NBT 标签反序列化构造存储实例
     *
     * @param tag NBT 标签
     * @return 反序列化后的存储实例
     */
    public static BlockChangeSavedData load(CompoundTag tag) {
        // Regions come back in saved order with snapshot left null; the baseline is rebuilt from
        // the world on first use, so changes made while the server was down are never counted.
        BlockChangeSavedData data = new BlockChangeSavedData();
        var list = tag.m_128437_("regions", 10); // 10 = CompoundTag
        for (int i = 0; i < list.size(); i++) {
            data.regions.add(TrackedRegionData.fromTag(list.m_128728_(i)));
        }
        return data;
    }

    /**
     * 序列化当前追踪区域数据为 NBT 标签
     *
     * @param tag NBT 标签
     * @return 写入数据后的 NBT 标签
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        var list = new ListTag();
        for (TrackedRegionData region : regions) {
            list.add(region.toTag());
        }
        // Written under the same "regions" key that load reads back as a list of compound tags.
        tag.m_128365_("regions", list);
        return tag;
    }

    // === 区域管理方法 ===

    /** 获取所有追踪区域 */
    public List<TrackedRegionData> getRegions() {
        // Returns the live list; a caller that edits it directly must call m_77762_ itself, as
        // every mutator here does.
        return regions;
    }

    /**
     * 添加一个追踪区域。
     */
    public void addRegion(TrackedRegionData region) {
        regions.add(region);
        m_77762_();
    }

    /** 根据计分板名称移除对应区域 */
    public void removeRegion(String scoreboardName) {
        // Removes every region bound to this scoreboard, named or not, and calls m_77762_ even
        // when nothing matched.
        regions.removeIf(r -> r.scoreboardName.equals(scoreboardName));
        m_77762_();
    }

    /** 清除所有追踪区域 */
    public void clearAll() {
        regions.clear();
        m_77762_();
    }

    /**
     * 暂停或恢复所有追踪区域
     *
     * @param paused true=暂停，false=恢复
     */
    public void setPaused(boolean paused) {
        for (TrackedRegionData region : regions) {
            region.paused = paused;
        }
        m_77762_();
    }

    // === 工厂方法 ===

    /**
     * 获取或创建指定维度的存储实例
     *
     * @param level 服务器世界
     * @return 当前维度的存储实例
     */
    public static BlockChangeSavedData get(ServerLevel level) {
        // Each level keeps its own instance under NAME, so regions registered in one dimension are
        // not seen in another.
        return level.m_8895_().m_164861_(
                BlockChangeSavedData::load,
                BlockChangeSavedData::new,
                NAME);
    }
}
