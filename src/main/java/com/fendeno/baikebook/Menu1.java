/*
 * Holds one top-level menu entry: its label string and the list of Menu2 items grouped under it.
 */
package com.fendeno.baikebook;

import java.util.List;

public class Menu1 {
    private String menu;

    private List<Menu2> menu1;

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public List<Menu2> getMenu1() {
        return menu1;
    }

    public void setMenu1(List<Menu2> menu1) {
        this.menu1 = menu1;
    }
}
