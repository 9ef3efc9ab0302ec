// Stand-in for the specs library's code generation failure.
package com.atlassian.bamboo.specs.api.codegen;

public class CodeGenerationException extends Exception
{
    public CodeGenerationException(final String message)
    {
        super(message);
    }
}
