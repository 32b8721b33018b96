/*
 * Checks the race screen Jeu by editing its fields between frames and watching how the game loop
 * changes them: speed gain and braking, steering by tilt and keys, wave placement, the crash that
 * leads to Score, and pause and resume. Most tests first clear the road with routeLibre so no
 * collision cuts a measurement short. The test thread writes fields while the GL thread reads
 * them; deplacementParImage posts to the GL thread instead when a value must hold exactly across
 * one frame. Tolerances in the asserts absorb frames and ticks that do not line up with the test's
 * clock.
 */
package fr.renrarel.FastDriver.Ecrans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.badlogic.gdx.Gdx;

import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JeuTest extends EssaiSurTelephone {

	/** No more waves: police car 1 is parked far ahead, off the road, and the others off the road. */
	static void routeLibre(Jeu jeu) {
		// x = -1000 is the value the game leaves on unused cars, as the asserts of
		// vaguesSelonLaCombinaison show.
		jeu.xPolice1 = -1000;
		jeu.yPolice1 = 1e9;
		jeu.xPolice2 = jeu.xPolice3 = jeu.xVoiture1 = jeu.xVoiture2 = jeu.xVoiture3 = jeu.xVoiture4 = -1000;
	}

	/** Every obstacle 1000 px behind the player: the next tick places a new wave. */
	static void derriere(Jeu jeu) {
		jeu.yVoiture1 = jeu.yVoiture2 = jeu.yVoiture3 = jeu.yVoiture4 = jeu.yJoueur - 1000;
		jeu.yPolice1 = jeu.yPolice2 = jeu.yPolice3 = jeu.yJoueur - 1000;
	}

	/** How far the player moves in one frame, measured between two frames on the GL thread. */
	static double deplacementParImage(Jeu jeu) throws Exception {
		// The inner runnable is posted while the outer one runs, so it runs one frame later, and
		// x[1] - x[0] is one frame's steering move; 220 puts the car away from both road edges,
		// where the move would stop.
		double[] x = new double[2];
		CountDownLatch fait = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			jeu.xJoueur = 220;
			x[0] = jeu.xJoueur;
			Gdx.app.postRunnable(() -> {
				x[1] = jeu.xJoueur;
				fait.countDown();
			});
		});
		// Fails instead of hanging when the GL thread no longer draws frames.
		assertTrue(fait.await(2, TimeUnit.SECONDS));
		return x[1] - x[0];
	}

	static long vibration() {
		// Robolectric's shadow Vibrator keeps the duration of the latest vibrate call only.
		return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void laVitesseMonteSeuleEtLeScoreAvecElle() throws Exception {
		Jeu jeu = course();
		routeLibre(jeu);
		// Speed starts at 60 and rises during the 100 ms that course() waits, hence the 60 to 70
		// range.
		assertTrue(jeu.vitesse >= 60 && jeu.vitesse < 70);
		double vitesse = jeu.vitesse;
		telephone.attendre(1000);
		// Ten ticks in theory give +20; 18 with a tolerance of 4 accepts a tick more or less at
		// either end.
		assertEquals(vitesse + 18, jeu.vitesse, 4); // +2 toutes les 100 ms
		// Reaching 200 from 199 shows the cap is reached, and the next second shows it is not
		// passed.
		jeu.vitesse = 199;
		attendreQue(() -> jeu.vitesse >= 200);
		telephone.attendre(1000);
		assertEquals(200, jeu.vitesse, 0); // jamais plus de 200 tout seul
		double score = jeu.score;
		telephone.attendre(1000);
		// At 200 the score grows 200/100 = 2 per ms, about 2000 in one second; the 200 to 2100
		// band only checks that order.
		assertTrue(jeu.score - score > 200 && jeu.score - score < 2100); // vitesse/100 par ms
	}

	@Test
	public void paliersDAcceleration() throws Exception {
		Jeu jeu = course();
		routeLibre(jeu);
		// depart, duree en ms, arrivee
		double[][] paliers = {{100, 1000, 110}, {120, 2000, 130}, {150, 2000, 155}, {160, 3000, 165}, {180, 2000, 182.5}};
		// Each row of paliers gives the rate in one speed band: 10 per second from 100, 5 from
		// 120, 2.5 from 150, about 1.7 from 160 and 1.25 from 180; the 1.5 tolerance covers a tick
		// gained or lost.
		for (double[] palier : paliers) {
			jeu.vitesse = palier[0];
			telephone.attendre((long) palier[1]);
			assertEquals("depuis " + palier[0], palier[2], jeu.vitesse, 1.5);
		}
	}

	@Test
	public void freinerOteDeuxParImageEtUseLesPlaquettesParPalier() throws Exception {
		Jeu jeu = course();
		routeLibre(jeu);
		jeu.continuer = false; // plus d'acceleration
		jeu.vitesse = 206;
		// Holding the finger on the centre (240, 400) brakes until it is lifted.
		telephone.appuyer(240, 400);
		telephone.attendre(100);
		assertTrue(jeu.sonfreins.isPlaying());
		attendreQue(() -> jeu.vitesse <= 0);
		telephone.relacher(240, 400);
		telephone.attendre(100);
		assertFalse(jeu.sonfreins.isPlaying());
		assertEquals(0, jeu.vitesse, 0);
		// 204 a 200 : 0,5 chacun ; 198 a 4 : 1 ; 2 et 0 : 0,1
		assertEquals(1500 - (3 * 0.5 + 98 + 2 * 0.1), jeu.plaquettes, 1e-6);
		// The pads start at 1500 and this run uses 99.7, leaving 1400.3; with them set to 0 and no
		// automatic gain, the speed must hold exactly at 100.
		jeu.plaquettes = 0;
		jeu.vitesse = 100;
		telephone.appuyer(240, 400);
		telephone.attendre(300);
		assertEquals(100, jeu.vitesse, 0); // plus de plaquettes, plus de frein
		telephone.relacher(240, 400);
	}

	@Test
	public void inclinerEtLesTouchesDirigentJusquAuxBordsDeLaRoute() throws Exception {
		Jeu jeu = course();
		routeLibre(jeu);
		jeu.continuer = false;
		jeu.vitesse = 60;
		// Tilt 3 drives the car left until it stops at the left edge, x = 133; tilt -3 drives it
		// right up to 304.
		telephone.incliner(3);
		attendreQue(() -> jeu.xJoueur == 133);
		telephone.attendre(50);
		assertEquals(133, jeu.xJoueur, 0);
		// Touching an edge vibrates 10 ms, the same value the crash test sees each frame.
		assertTrue(attendreQue(() -> vibration() == 10));
		telephone.incliner(-3);
		attendreQue(() -> jeu.xJoueur == 304);
		telephone.attendre(50);
		assertEquals(304, jeu.xJoueur, 0);
		telephone.incliner(0);
		// With the tilt back at 0 only the keys steer: Q moves left, D right.
		telephone.touche('Q', 200);
		assertTrue(jeu.xJoueur < 304);
		double x = jeu.xJoueur;
		telephone.touche('D', 100);
		assertTrue(jeu.xJoueur > x);
	}

	@Test
	public void deplacementParImageSelonLaVitesse() throws Exception {
		Jeu jeu = course();
		routeLibre(jeu);
		jeu.continuer = false;
		telephone.incliner(3);
		// Speed and expected x move per frame under tilt 3: 60 gives 4 px left, 150 gives 5 and
		// 250 gives 6, while exactly 100, exactly 200 and 5 give no move.
		double[][] cas = {{60, -4}, {150, -5}, {250, -6}, {100, 0}, {200, 0}, {5, 0}};
		for (double[] c : cas) {
			jeu.vitesse = c[0];
			assertEquals("a " + c[0] + " km/h", c[1], deplacementParImage(jeu), 1e-3);
		}
		telephone.incliner(-3);
		jeu.vitesse = 60;
		// The sign follows the tilt: -3 gives +4 at 60.
		assertEquals(4, deplacementParImage(jeu), 1e-3);
	}

	@Test
	public void lesVaguesSontPlaceesDevantEtLAccidentMeneAuScore() throws Exception {
		// Threads alive before the race; java.util.Timer names its threads Timer-N, so a new
		// Timer- thread still alive at the end would be one of the race's timers.
		Set<Thread> avant = Thread.getAllStackTraces().keySet();
		Jeu jeu = course();
		double[] x = {jeu.xVoiture1, jeu.xVoiture2, jeu.xVoiture3, jeu.xVoiture4, jeu.xPolice1, jeu.xPolice2, jeu.xPolice3};
		double[] y = {jeu.yVoiture1, jeu.yVoiture2, jeu.yVoiture3, jeu.yVoiture4, jeu.yPolice1, jeu.yPolice2, jeu.yPolice3};
		int devant = 0;
		for (int i = 0; i < x.length; i++) {
			// A car counts as placed ahead when it is on the road (x not -1000) and more than 400
			// px beyond the player.
			if (x[i] != -1000 && y[i] > jeu.yJoueur + 400) devant++;
		}
		assertTrue(devant > 0);
		accident(jeu);
		attendreQue(() -> jeu.exploserjoueur);
		telephone.attendre(50);
		assertTrue(jeu.exploserjoueur);
		assertEquals(0, jeu.vitesse, 0);
		assertFalse(jeu.sonvoiture.isPlaying());
		// chaque image vibre 10 (le joueur, mis à -1000, touche le bord) puis 2000 (l'explosion)
		assertTrue(attendreQue(() -> vibration() == 2000));
		assertSame(jeu, telephone.ecran()); // l'explosion dure environ une seconde
		Score score = attendreEcran(Score.class);
		// Score receives the race score cut to an int.
		assertEquals((int) jeu.score, score.score);
		assertTrue(score.score > 0);
		// la course quittee, ses minuteurs s'arretent et ce qu'elle a charge est libere
		assertTrue(attendreQue(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(fil -> fil.getName().startsWith("Timer-") && !avant.contains(fil))));
		assertTrue(attendreQue(() -> libere(jeu.route)));
	}

	@Test
	public void vaguesSelonLaCombinaison() throws Exception {
		Jeu jeu = course();
		routeLibre(jeu);
		// rand is replaced so the next wave uses a known combination; returning borne - 1 picks
		// the last one.
		jeu.rand = new Random() {
			@Override
			public int nextInt(int borne) {
				return borne - 1; // combinaison 10 : polices 1 et 2, a 2000 devant
			}
		};
		derriere(jeu);
		// Polls one field of the wave, then lets one more frame run so every field of it is set.
		attendreQue(() -> jeu.xPolice2 == 227);
		telephone.attendre(50);
		assertEquals(130, jeu.xPolice1, 0);
		assertEquals(227, jeu.xPolice2, 0);
		assertEquals(-1000, jeu.xPolice3, 0);
		assertEquals(-1000, jeu.xVoiture2, 0);
		// 200 px of slack for the frames that run between placement and this read.
		assertEquals(2000, jeu.yPolice1 - jeu.yJoueur, 200);
		// Puts every x back to -1000 so the unused cars of the next wave can be checked.
		routeLibre(jeu);
		jeu.rand = new Random() {
			@Override
			public int nextInt(int borne) {
				return 0; // combinaison 1 : voitures 1, 2 et 3
			}
		};
		derriere(jeu);
		attendreQue(() -> jeu.xVoiture3 == 290);
		telephone.attendre(50);
		assertEquals(145, jeu.xVoiture1, 0);
		assertEquals(220, jeu.xVoiture2, 0);
		assertEquals(290, jeu.xVoiture3, 0);
		assertEquals(-1000, jeu.xVoiture4, 0);
		assertEquals(-1000, jeu.xPolice1, 0);
		// The cars of combination 1 are staggered, each one placed further ahead than the one
		// before.
		assertTrue(jeu.yVoiture1 < jeu.yVoiture2 && jeu.yVoiture2 < jeu.yVoiture3);
	}

	@Test
	public void quitterLAppliPendantLaCourseArreteLaVoitureEtLeRetourReprendLaCourse() throws Exception {
		Jeu jeu = course();
		routeLibre(jeu);
		telephone.attendre(300);
		// While the app is in the background the speed stays 0 and the score does not grow;
		// resuming starts both again along with the music.
		telephone.pause();
		assertEquals(0, jeu.vitesse, 0);
		assertFalse(jeu.musique.isPlaying());
		double score = jeu.score;
		telephone.attendre(300);
		assertEquals(0, jeu.vitesse, 0);
		telephone.reprise();
		telephone.attendre(500);
		assertTrue(jeu.vitesse > 0);
		assertTrue(jeu.score > score);
		assertTrue(jeu.musique.isPlaying());
	}

	@Test
	public void leMenuNeRelanceLaMusiqueAuRetourQueSiElleEstActivee() throws Exception {
		// Music off in the settings: a pause and resume must leave the menu silent.
		reglages(0, 0, 0);
		demarrer();
		Menu menu = attendreEcran(Menu.class);
		telephone.pause();
		telephone.reprise();
		assertFalse(menu.musique.isPlaying());
		// The button turns the music on in a new Menu, whose music must come back after a resume.
		toucher(MUSIQUE);
		menu = attendreEcran(Menu.class, menu);
		telephone.pause();
		assertFalse(menu.musique.isPlaying());
		telephone.reprise();
		assertTrue(menu.musique.isPlaying());
	}

}
