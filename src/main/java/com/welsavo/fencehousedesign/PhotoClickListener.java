package com.welsavo.fencehousedesign;

/**
 * Receives a tap on the photo at an adapter position.
 */
public interface PhotoClickListener {
    void openContent(int index);
}
