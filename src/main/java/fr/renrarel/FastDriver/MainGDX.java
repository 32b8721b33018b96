/*
 * Game keeps one current screen and forwards render, pause and resume to it, so the menu receives
 * them first.
 */
package fr.renrarel.FastDriver;

import com.badlogic.gdx.Game;

import fr.renrarel.FastDriver.Ecrans.Menu;

/**
 * The libGDX game that MainActivity starts; every screen is handed it to change screens.
 */
public class MainGDX extends Game {

	@Override
	public void create() { // au lancement, on ouvre le menu
		setScreen(new Menu(this));
	}

}
