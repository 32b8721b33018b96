/*
 * Base class for the Robolectric tests. Each test writes the three settings files, starts a
 * Telephone that builds MainActivity and draws frames, then drives it by taps at fixed coordinates
 * and polls for the expected Screen. Waiting goes through telephone.attendre in 50 ms steps,
 * because it also runs main-looper work and rethrows GL-thread failures, which a plain sleep would
 * not. The @After hook turns the phone off so its GL thread does not run on into the next test.
 */
package fr.renrarel.FastDriver.Ecrans;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import fr.renrarel.FastDriver.doublures.Telephone;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the phone, the settings files and the menu's buttons (480x800 screen). */
@RunWith(RobolectricTestRunner.class)
public abstract class EssaiSurTelephone {

	/**
	 * Points inside each menu button, in pixels from the view's top-left as MotionEvent gives
	 * them; if the menu layout moves, these must move too.
	 */
	static final int[] JOUER = {200, 250}, CLASSEMENT = {200, 350}, QUITTER = {200, 650}, MUSIQUE = {120, 500},
			FRANCAIS = {240, 500}, ANGLAIS = {330, 500}, ESPAGNOL = {420, 500};

	Telephone telephone;

	@After
	public void eteindre() {
		// Null when the test never called demarrer or failed before it.
		if (telephone != null) telephone.eteindre();
	}

	void demarrer() {
		telephone = new Telephone();
	}

	void toucher(int[] bouton) {
		telephone.toucher(bouton[0], bouton[1]);
	}

	static File fichier(String nom) {
		// The game keeps its settings in the app's external files directory, so the tests read and
		// write them there.
		return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), nom);
	}

	/**
	 * Must run before demarrer, since the menu reads these files when it is built; each value is
	 * written as plain decimal text, e.g. "2".
	 */
	static void reglages(int langage, int musique, int instructions) throws Exception {
		Files.writeString(fichier("langage").toPath(), "" + langage);
		Files.writeString(fichier("musique").toPath(), "" + musique);
		Files.writeString(fichier("instructions").toPath(), "" + instructions);
	}

	static String lire(String nom) throws Exception {
		return Files.readString(fichier(nom).toPath(), StandardCharsets.UTF_8);
	}

	static String chemin(Sprite sprite) {
		// Only works for textures loaded from a file, whose data is FileTextureData; the path is
		// the asset path, e.g. "interface/en/boutonclassement.png".
		return ((FileTextureData) sprite.getTexture().getTextureData()).getFileHandle().path();
	}

	/** Whether the sprite's texture has been released. */
	static boolean libere(Sprite sprite) {
		// libGDX sets the handle to 0 when a texture is disposed.
		return sprite.getTexture().getTextureObjectHandle() == 0;
	}

	/** Lets time pass until CONDITION holds, five seconds at most; says whether it held. */
	boolean attendreQue(BooleanSupplier condition) {
		// 100 checks 50 ms apart make the five-second bound; it returns false instead of failing,
		// so callers choose whether to assert.
		for (int i = 0; i < 100; i++) {
			if (condition.getAsBoolean()) return true;
			telephone.attendre(50);
		}
		return false;
	}

	/** Waits until the game shows a screen of that class other than AVANT. */
	@SuppressWarnings("unchecked")
	<T extends Screen> T attendreEcran(Class<T> classe, Screen avant) {
		for (int i = 0; i < 100; i++) {
			Screen ecran = telephone.ecran();
			// Comparing with AVANT is needed because the flags and the music button build a new
			// Menu, and the old one would otherwise match at once.
			if (classe.isInstance(ecran) && ecran != avant) return (T) ecran;
			telephone.attendre(50);
		}
		// fail throws, so the return below only satisfies the compiler.
		fail("no new " + classe.getSimpleName() + " screen, still " + telephone.ecran());
		return null;
	}

	<T extends Screen> T attendreEcran(Class<T> classe) {
		return attendreEcran(classe, null);
	}

	/** The race, from the menu's Play button, instructions already read, its first wave placed. */
	Jeu course() throws Exception {
		return course(0);
	}

	Jeu course(int langage) throws Exception {
		// Third value 1 marks the instructions as read, so Play leads straight to the race; music
		// is on.
		reglages(langage, 1, 1);
		demarrer();
		toucher(JOUER);
		Jeu jeu = attendreEcran(Jeu.class);
		// Several frames run during these 100 ms, so the first wave is placed before callers read
		// positions.
		telephone.attendre(100);
		return jeu;
	}

	/** Puts a car right in front of the player: the next frame is the crash. */
	static void accident(Jeu jeu) {
		// Same x and 20 px further in y, the direction in which the waves are placed ahead of the
		// player.
		jeu.xVoiture1 = jeu.xJoueur;
		jeu.yVoiture1 = jeu.yJoueur + 20;
	}

}
