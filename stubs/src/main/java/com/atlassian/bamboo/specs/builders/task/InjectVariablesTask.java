// Stand-in for the specs library's inject variables task: a properties file read into a namespace of a scope.
package com.atlassian.bamboo.specs.builders.task;

import com.atlassian.bamboo.specs.api.builders.task.Task;

public class InjectVariablesTask extends Task<InjectVariablesTask>
{
    private String path;
    private String namespace = "inject";
    private String scope = "LOCAL";

    public InjectVariablesTask path(final String path)
    {
        this.path = path;
        return this;
    }

    public InjectVariablesTask namespace(final String namespace)
    {
        this.namespace = namespace;
        return this;
    }

    public InjectVariablesTask scopeLocal()
    {
        scope = "LOCAL";
        return this;
    }

    public InjectVariablesTask scopeResult()
    {
        scope = "RESULT";
        return this;
    }
}
