// Stand-in for the bubble-showcase library's sequence: shows its bubbles one after another, each when the
// previous one is dismissed (bubbles already shown once are skipped).
package com.a.a;

import java.util.ArrayList;
import java.util.List;

public class h {
    private final List<f> bubbles = new ArrayList<>();

    // add to the sequence
    public h a(f bubble) {
        bubbles.add(bubble);
        return this;
    }

    // show them in turn
    public void a() {
        showFrom(0);
    }

    private void showFrom(final int index) {
        if (index < bubbles.size()) {
            bubbles.get(index).show(() -> showFrom(index + 1));
        }
    }
}
