// Stand-in for Brigadier's CommandContext: the source and the parsed argument values by name.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public void put(String name, Object value) {
        arguments.put(name, value);
    }

    public Object getArgument(String name) {
        // Unknown names give null; Brigadier throws IllegalArgumentException.
        return arguments.get(name);
    }
}
