// Stand-in for brigadier's RequiredArgumentBuilder, not the real class.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    public RequiredArgumentBuilder(String name, ArgumentType<T> type) { this.name = name; this.type = type; }

    @Override protected int parse(String line, int pos, Map<String, Object> arguments) {
        int end = type.end(line, pos);
        // Stores the raw text, where brigadier stores what type.parse returns.
        if (end > pos) arguments.put(name, line.substring(pos, end));
        return end > pos ? end : -1;
    }
}
