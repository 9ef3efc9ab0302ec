// Stand-in for the host's pair of two values.
package com.atlassian.bamboo.utils;

public class Pair<A, B>
{
    public final A first;
    public final B second;

    public Pair(final A first, final B second)
    {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> make(final A first, final B second)
    {
        return new Pair<>(first, second);
    }

    public A getFirst()
    {
        return first;
    }

    public B getSecond()
    {
        return second;
    }
}
