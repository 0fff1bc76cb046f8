/*
 * Callbacks that screens call with the index of the pressed button; MainActivity implements them
 * to switch screens, show ads or share.
 */
package com.solritia.treadmillsportsfingers;

public interface SelectedListener {

    void onGameSelected(int indexButton);

    void onMapSelected(int indexButton);

    void onModeSelected(int indexButton);

    void onDialogSelected(int indexButton);

    void onEndClickButton(int index);
}
