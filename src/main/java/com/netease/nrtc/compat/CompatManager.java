/*
 * Keeps a sorted list of configuration nodes and answers lookups across them, with every access to
 * that list made while holding one shared lock. addConfig inserts a node and re-sorts by the
 * nodes' natural order. find and contains scan in that order and stop at the first hit, while
 * findAll walks backwards and combines include and exclude lists from every node. reload resets
 * each node to its defaults, and mergeKey expands one stored map entry through the node's parser.
 */
package com.netease.nrtc.compat;

import com.netease.nrtc.base.StringUtil;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.compat.SettingKey;
import com.netease.nrtc.compat.config.ConfigNode;
import com.netease.nrtc.compat.config.PrimaryConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CompatManager {

    public final Object lock = new Object();
    public final List<ConfigNode> configs = new ArrayList<>(5);
    public PrimaryConfig fileConfig;

    /**
     * Removing before adding keeps a single entry per equal node, so re-adding replaces and
     * re-sorts it instead of duplicating it; fileConfig ends up as the latest PrimaryConfig added.
     */
    public final void addConfig(ConfigNode compat) {
        if (compat == null) {
            return;
        }
        synchronized (lock) {
            configs.remove(compat);
            configs.add(compat);
            Collections.sort(configs);
            if (compat instanceof PrimaryConfig) {
                fileConfig = (PrimaryConfig) compat;
            }
        }
    }

    /**
     * Each node holding a Map under request.key has that map parsed into entries merged back into
     * the same values map; an empty key skips every node, and an exception on one node moves on to
     * the next.
     */
    public final void mergeKey(SettingKey.ConfigRequest request) {
        synchronized (lock) {
            for (ConfigNode node : configs) {
                String key = request.key;
                if (!StringUtil.isNotEmpty(key)) {
                    continue;
                }
                try {
                    Map map = (Map) node.values.get(key);
                    if (map != null) {
                        map = node.spec.parser.parse(map);
                        if (map != null) {
                            node.values.putAll(map);
                            Trace.info("Compat", "load " + node.spec.name + "[" + key + "], " + "has " + map.size() + " items");
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public final void reload(boolean extra) {
        synchronized (lock) {
            for (ConfigNode node : configs) {
                // Clearing first drops anything merged earlier, so values restart from defaults
                // only.
                node.values.clear();
                node.values.putAll(node.defaults);
                StringBuilder builder = new StringBuilder("reload ");
                builder.append(node.spec.name);
                builder.append(". default has ");
                builder.append(node.values.size());
                builder.append(" items");
                // Extras are copied last, so an extra entry overrides a default with the same key;
                // the logged default count is taken before this overlay.
                if (extra) {
                    node.values.putAll(node.extras);
                    builder.append(", extra has ");
                    builder.append(node.extras.size());
                    builder.append(" items.");
                }
                Trace.info("Compat", builder.toString());
            }
        }
    }

    /**
     * Returns the first non-null value in list order; a ClassCastException from a node is logged
     * and treated as no value, so the scan continues. A null or empty key returns null without
     * locking.
     */
    public final <T> T find(String key) {
        T val = null;
        if (key != null && key.length() > 0) {
            synchronized (lock) {
                for (ConfigNode compat : configs) {
                    try {
                        val = compat.get(key);
                    } catch (ClassCastException e) {
                        val = null;
                        Trace.error("Compat", e.getMessage());
                    }
                    if (val != null) {
                        break;
                    }
                }
            }
        }
        Trace.debug("Compat", "find: " + key + " -> " + val);
        return val;
    }

    public final boolean contains(String key) {
        if (key != null && key.length() > 0) {
            synchronized (lock) {
                for (ConfigNode compat : configs) {
                    if (compat.contains(key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final <T> List<T> findAll(String key) {
        synchronized (lock) {
            List<T> list = new ArrayList<>();
            // Walking from last to first, each IncludeList appends its includes, and an
            // ExcludeList also strips its excludes from everything gathered so far. Example: the
            // last node includes [a, b] and an earlier one includes [c] and excludes [a], giving
            // [b, c].
            for (int i = configs.size() - 1; i >= 0; i--) {
                ConfigNode compat = configs.get(i);
                Object temp = compat.get(key);
                if (temp != null) {
                    try {
                        if (temp instanceof IncludeList) {
                            Collections.addAll(list, ((IncludeList<T>) temp).mIncludes);
                            if (temp instanceof ExcludeList) {
                                list.removeAll(Arrays.asList(((ExcludeList<T>) temp).mExcludes));
                            }
                        }
                    } catch (ClassCastException e) {
                        list = Collections.emptyList();
                        Trace.error("Compat", e.getMessage());
                    }
                }
            }
            Trace.debug("Compat", "find: " + key + " -> " + list);
            return list;
        }
    }
}
