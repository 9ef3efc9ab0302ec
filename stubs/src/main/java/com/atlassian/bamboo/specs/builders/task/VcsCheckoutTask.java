// Stand-in for the specs library's checkout task: the items to check out and whether to check out clean.
package com.atlassian.bamboo.specs.builders.task;

import com.atlassian.bamboo.specs.api.builders.task.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VcsCheckoutTask extends Task<VcsCheckoutTask>
{
    private final List<CheckoutItem> checkoutItems = new ArrayList<>();
    private boolean cleanCheckout;

    public VcsCheckoutTask checkoutItems(@NotNull final CheckoutItem... checkoutItems)
    {
        this.checkoutItems.addAll(Arrays.asList(checkoutItems));
        return this;
    }

    public VcsCheckoutTask cleanCheckout(final boolean cleanCheckout)
    {
        this.cleanCheckout = cleanCheckout;
        return this;
    }

    public VcsCheckoutTask addCheckoutOfDefaultRepository()
    {
        return checkoutItems(new CheckoutItem().defaultRepository());
    }
}
