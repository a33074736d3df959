/*
 * Stand-in for the callback interface of the TwoWayGridView grid library (package com.jess.ui),
 * which no registry serves. Only the member the app calls: a() runs when the grid is tapped.
 */
package com.jess.ui;

public interface x {
    void a();
}
