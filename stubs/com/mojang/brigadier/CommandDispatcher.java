// Stand-in for brigadier's CommandDispatcher, not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    /** Parses the typed line (without "/") and runs the command it names. */
    public int execute(String line, S source) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> root : roots) {
            Integer result = root.run(line, 0, source, new HashMap<>());
            if (result != null) return result;
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + line);
    }
}
