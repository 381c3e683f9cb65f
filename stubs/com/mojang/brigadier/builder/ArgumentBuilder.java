// Stand-in for brigadier's ArgumentBuilder, not the real class: the builder is also the node the dispatcher walks.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return (T) this; }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return (T) this; }
    public T executes(Command<S> command) { this.command = command; return (T) this; }

    /** Reads this node's part of the line from pos; returns where it ends, or -1 when it does not match. */
    protected abstract int parse(String line, int pos, Map<String, Object> arguments);

    /** Runs the command that the rest of the line names below this node; null when it does not parse. */
    public Integer run(String line, int pos, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!requirement.test(source)) return null;
        int end = parse(line, pos, arguments);
        if (end < 0) return null;
        if (end == line.length()) return command == null ? null : command.run(new CommandContext<>(source, arguments));
        if (line.charAt(end) != ' ') return null;
        for (ArgumentBuilder<S, ?> child : children) {
            Integer result = child.run(line, end + 1, source, new HashMap<>(arguments));
            if (result != null) return result;
        }
        return null;
    }
}
