package br.com.dalvelio.tabla;

/**
 * What the tabla scene's pads and buttons ask of the screen (TablaActivity).
 */
public interface GameListener
{
	void togglePlay();
	void startRecording();
	void stopRecorder();
	void playPad(int id);
	void openRecords();
	void showHit(org.anddev.andengine.d.e.b sprite);
	void onRecorderAction(int id);
	void showMainMenu();
	void showPlayMenu();
}
