package fr.renrarel.FastDriver.doublures;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import fr.renrarel.FastDriver.MainActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the phone (plain, under Robolectric): it builds MainActivity on a 480x800 portrait
 * screen, plays the GL thread (a frame about every 16 ms on a thread of its own) and takes the
 * user's gestures. It prints "écran : Nom" each time the game shows another screen, and
 * "invite : ..." when a text prompt opens.
 */
public class Telephone {

	public static final int LARGEUR = 480;
	public static final int HAUTEUR = 800;

	public final ActivityController<MainActivity> controleur;
	final AndroidGraphics graphiques;
	final SensorManager capteurs;
	final Sensor accelerometre;
	final Thread filGL;
	volatile boolean allume = true;
	volatile Screen ecran;
	volatile Throwable erreur;
	AlertDialog derniereInvite;

	public Telephone() {
		// Every media file reports 1000 ms of length here, whatever its real duration.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		capteurs = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometre = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(capteurs).addSensor(accelerometre);
		controleur = Robolectric.buildActivity(MainActivity.class).setup();
		graphiques = (AndroidGraphics) controleur.get().getGraphics();
		graphiques.setGL20(new AndroidGL20());
		// Every GL10 call returns null and draws nothing, unlike a real surface.
		final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(objet, methode, arguments) -> null);
		filGL = new Thread(() -> {
			try {
				graphiques.onSurfaceChanged(gl, LARGEUR, HAUTEUR); // appelle create()
				while (allume) {
					graphiques.onDrawFrame(gl);
					Screen actuel = controleur.get().isFinishing() ? null
							: ((Game) controleur.get().getApplicationListener()).getScreen();
					if (actuel != ecran) {
						ecran = actuel;
						System.out.println("écran : " + (actuel == null ? "aucun, l'application est terminée" : actuel.getClass().getSimpleName()));
					}
					// Frames come from a fixed 16 ms sleep, not paced by the display as
					// GLSurfaceView's thread is.
					Thread.sleep(16);
				}
			} catch (InterruptedException e) {
				// le telephone s'eteint
			} catch (Throwable t) {
				erreur = t;
				t.printStackTrace();
			}
		}, "GLThread");
		filGL.start();
		// Le jeu ne prend les touchers qu'à partir de la première image du premier écran.
		long limite = System.currentTimeMillis() + 60000;
		while (ecran == null) {
			if (System.currentTimeMillis() > limite) throw new IllegalStateException("le jeu n'a pas montré son premier écran en 60 s");
			attendre(10);
		}
	}

	/** The screen the game shows now, null once the app has finished. */
	public Screen ecran() {
		return ecran;
	}

	/** Lets time pass, as the phone's main thread does; a fault on the GL thread is thrown here. */
	public void attendre(long ms) {
		long fin = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (erreur != null) throw new IllegalStateException("GL thread failed", erreur);
			AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
			if (invite != derniereInvite && invite != null && invite.isShowing()) {
				derniereInvite = invite;
				System.out.println("invite : " + shadowOf(invite).getTitle() + " [" + ((EditText) shadowOf(invite).getView()).getText() + "]");
			}
		} while (System.currentTimeMillis() < fin);
	}

	public void appuyer(int x, int y) {
		doigt(MotionEvent.ACTION_DOWN, x, y);
	}

	public void relacher(int x, int y) {
		doigt(MotionEvent.ACTION_UP, x, y);
	}

	/** A tap: the finger stays 100 ms on the screen, then a frame goes by. */
	public void toucher(int x, int y) {
		appuyer(x, y);
		attendre(100);
		relacher(x, y);
		attendre(50);
	}

	void doigt(int action, int x, int y) {
		long maintenant = SystemClock.uptimeMillis();
		// One pointer, with no MOVE events between DOWN and UP as a real finger gives.
		MotionEvent evenement = MotionEvent.obtain(maintenant, maintenant, action, x, y, 0);
		graphiques.getView().dispatchTouchEvent(evenement);
		evenement.recycle();
	}

	/** Tilts the phone: AX is the accelerometer's X (above 0 to the left). It stays so. */
	public void incliner(float ax) {
		// One sample only, where a real accelerometer keeps sending events; Z holds standard
		// gravity.
		shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometre).setValues(new float[] {ax, 0, SensorManager.GRAVITY_EARTH}).build());
	}

	/** Holds key Q or D for MS milliseconds. */
	public void touche(char lettre, long ms) {
		int code = lettre == 'Q' ? KeyEvent.KEYCODE_Q : KeyEvent.KEYCODE_D;
		graphiques.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		attendre(ms);
		graphiques.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		attendre(50);
	}

	/** Answers the text prompt with TEXTE. */
	public void saisir(String texte) {
		AlertDialog invite = invite();
		((EditText) shadowOf(invite).getView()).setText(texte);
		invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendre(100);
	}

	/** Cancels the text prompt. */
	public void annuler() {
		invite().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		attendre(100);
	}

	/** The text prompt on screen. */
	public AlertDialog invite() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		if (invite == null || !invite.isShowing()) throw new IllegalStateException("pas d'invite à l'écran");
		return invite;
	}

	/** The home button: the app goes to the background. */
	public void pause() {
		controleur.pause();
		attendre(50);
	}

	/** Back to the app. */
	public void reprise() {
		controleur.resume();
		attendre(50);
	}

	public void eteindre() {
		allume = false;
		filGL.interrupt();
		try {
			filGL.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

}
