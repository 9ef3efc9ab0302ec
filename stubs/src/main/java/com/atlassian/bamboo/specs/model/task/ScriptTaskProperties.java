// Stand-in for the specs library's script task model: the interpreters a script runs with.
package com.atlassian.bamboo.specs.model.task;

public final class ScriptTaskProperties
{
    private ScriptTaskProperties()
    {
    }

    public enum Interpreter
    {
        BINSH_OR_CMDEXE, SHELL, WINDOWS_POWER_SHELL
    }
}
