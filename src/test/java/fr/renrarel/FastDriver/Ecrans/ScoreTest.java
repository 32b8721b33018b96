/*
 * Checks the Score screen against ServeurClassement, a local server that receives every request to
 * classement.example: the nickname prompt after a crash, the top ten shown from the menu's ranking
 * button, the slow-connection screen and the helpers obtenirtexte and DL. Tests that start no
 * server set no proxy, so the requests fail and the connection-problem paths run. The @After hook
 * stops the server and clears the proxy so one test's server does not serve the next.
 */
package fr.renrarel.FastDriver.Ecrans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import fr.renrarel.FastDriver.BoiteDeDialogue;
import fr.renrarel.FastDriver.doublures.ServeurClassement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScoreTest extends EssaiSurTelephone {

	static final String SITE = "http://classement.example/";
	/**
	 * Buttons of the slow-connection screen: go on to the ranking, or back to the menu.
	 */
	static final int[] CONTINUER = {240, 340}, MENU = {240, 460};

	ServeurClassement serveur;

	@After
	public void arreterServeur() {
		if (serveur != null) serveur.arreter();
	}

	Score classementDuMenu(Score avant) {
		toucher(CLASSEMENT);
		Score score = attendreEcran(Score.class, avant);
		// Waits until the screen either shows the slow page (continuer false) or has filled its
		// nicknames, so the fields read next are settled.
		attendreQue(() -> !score.continuer || score.variablespseudosremplis);
		return score;
	}

	/** The Score screen after a crash, with its nickname prompt in the chosen language. */
	void inviteApresLaCourse(int langage, String titre, String texte) throws Exception {
		// course(langage) sets the language; the crash then opens Score with a positive score and
		// the nickname prompt.
		accident(course(langage));
		assertTrue(attendreEcran(Score.class).score > 0);
		AlertDialog invite = telephone.invite();
		// Title and default text of the prompt follow the chosen language.
		assertEquals(titre, shadowOf(invite).getTitle());
		assertEquals(texte, ((EditText) shadowOf(invite).getView()).getText().toString());
	}

	@Test
	public void apresLaCourseLePseudoEntreAuClassementASaPlace() throws Exception {
		serveur = new ServeurClassement();
		// These two entries bracket the run: 900000 stays above any race score and 1 below it, so
		// the new entry must come second.
		new BoiteDeDialogue(900000).input("Ana");
		new BoiteDeDialogue(1).input("Bob");
		inviteApresLaCourse(2, "Inscribanse a la clasificaci\u00f3n !", "Apodo");
		Score apres = (Score) telephone.ecran();
		telephone.saisir("Zo\u00e9 & L\u00e9o");
		toucher(new int[] {240, 400}); // une touche sur le classement ramene au menu
		attendreEcran(Menu.class);
		Score classement = classementDuMenu(apres);
		assertEquals("Ana\n", classement.pseudo1);
		assertEquals("Zo\u00e9 & L\u00e9o\n", classement.pseudo2);
		assertEquals(apres.score + "\n", classement.score2);
		assertEquals("Bob\n", classement.pseudo3);
		// Only three entries exist, so rank 4 gets an empty nickname and score "0"; obtenirtexte
		// adds "\n" to each line it reads, so an empty body stays "" while "0" becomes "0\n".
		assertEquals("", classement.pseudo4);
		assertEquals("0\n", classement.score4);
	}

	@Test
	public void annulerLInviteNInscritRien() throws Exception {
		serveur = new ServeurClassement();
		inviteApresLaCourse(0, "Inscrivez-vous au classement !", "Pseudo");
		telephone.annuler();
		// Asks the server to rebuild its ranking, so an empty rank 1 proves the cancelled prompt
		// sent nothing.
		Score.DL(SITE + "obtenirclassementfastdriver.php");
		assertEquals("", Score.obtenirtexte(SITE + "pseudo1.txt"));
	}

	@Test
	public void leBoutonDuMenuMontreLesDixPremiersSansInvite() throws Exception {
		serveur = new ServeurClassement();
		// Twelve entries scored 10 to 120: the screen must show only the best ten, J12 first and
		// J3 tenth.
		for (int i = 1; i <= 12; i++) new BoiteDeDialogue(i * 10).input("J" + i);
		demarrer();
		Score score = classementDuMenu(null);
		// Opened from the menu, Score has score 0 and shows no prompt.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, score.score);
		assertEquals("J12\n", score.pseudo1);
		assertEquals("120\n", score.score1);
		assertEquals("J3\n", score.pseudo10);
		assertEquals("30\n", score.score10);
	}

	@Test
	public void sansConnexionLEcranLentMeneAuClassementOuAuMenu() throws Exception {
		// No server is running, so the ping fails and the slow screen opens with ping 0.
		demarrer();
		Score lent = classementDuMenu(null);
		assertFalse(lent.continuer);
		assertEquals(0, lent.ping);
		toucher(CONTINUER);
		Score classement = attendreEcran(Score.class, lent);
		Score quitte = lent;
		assertTrue(attendreQue(() -> libere(quitte.attention))); // l'ecran quitte est libere
		attendreQue(() -> classement.variablesscoresremplis);
		assertTrue(classement.continuer);
		assertEquals("", classement.score1); // probleme de connexion
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		toucher(new int[] {240, 400});
		Menu menu = attendreEcran(Menu.class);
		assertTrue(attendreQue(() -> libere(classement.attention)));
		// A second visit again finds no connection; MENU on the slow screen goes straight back.
		lent = classementDuMenu(null);
		assertFalse(lent.continuer);
		toucher(MENU);
		attendreEcran(Menu.class, menu);
	}

	@Test
	public void auDelaDe500MsDePingLEcranLentSAffiche() throws Exception {
		serveur = new ServeurClassement();
		serveur.serveur.createContext("/testping.txt", echange -> {
			try {
				Thread.sleep(600);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			echange.sendResponseHeaders(200, 4);
			echange.getResponseBody().write("pong".getBytes());
			echange.close();
		});
		demarrer();
		Score lent = classementDuMenu(null);
		assertFalse(lent.continuer);
		// ping holds the answer time, and above 500 ms the slow screen is chosen.
		assertTrue(lent.ping > 500);
	}

	@Test
	public void obtenirtexteEtDL() throws Exception {
		serveur = new ServeurClassement();
		serveur.serveur.createContext("/lignes.txt", echange -> {
			echange.sendResponseHeaders(200, 3);
			echange.getResponseBody().write("a\nb".getBytes());
			echange.close();
		});
		// obtenirtexte adds "\n" after every line, the last one included.
		assertEquals("a\nb\n", Score.obtenirtexte(SITE + "lignes.txt"));
		assertEquals("", Score.obtenirtexte(SITE + "absent.txt")); // 404
		// DL stores the body unchanged in a file named after the URL's last segment, in the
		// working directory.
		Score.DL(SITE + "lignes.txt");
		File fichier = new File("lignes.txt");
		assertEquals("a\nb", Files.readString(fichier.toPath(), StandardCharsets.UTF_8));
		fichier.delete();
		serveur.arreter();
		serveur = null;
		assertEquals("", Score.obtenirtexte(SITE + "testping.txt")); // pas de serveur
	}

}
