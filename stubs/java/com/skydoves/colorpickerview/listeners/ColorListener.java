// Stand-in for skydoves' colorpickerview (not on this build's class path): the picked-color listener.
package com.skydoves.colorpickerview.listeners;

public interface ColorListener {
    void onColorSelected(int color, boolean fromUser);
}
