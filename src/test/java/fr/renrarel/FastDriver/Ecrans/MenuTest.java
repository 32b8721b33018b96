/*
 * Checks the menu screen: the settings files written on the first start and read on later ones,
 * the flags and music button, Play leading through Instructions to the race, and Quit finishing
 * the activity. Each flag or music press builds a fresh Menu, so the tests wait for a new instance
 * with attendreEcran(Menu.class, menu) before checking it.
 */
package fr.renrarel.FastDriver.Ecrans;

import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest extends EssaiSurTelephone {

	@Test
	public void premierLancementEcritLesReglagesEtJoueLaMusique() throws Exception {
		demarrer();
		Menu menu = attendreEcran(Menu.class);
		// With no settings files, the menu writes French (0), music on (1) and instructions unread
		// (0).
		assertEquals("0", lire("langage"));
		assertEquals("1", lire("musique"));
		assertEquals("0", lire("instructions"));
		assertTrue(menu.musique.isPlaying());
		// French takes its images from interface/ itself, other languages from a sub-folder such
		// as en or es.
		assertEquals("interface/boutonjouer.png", chemin(menu.boutonjouer));
	}

	@Test
	public void lancementSuivantLitLesReglages() throws Exception {
		// Spanish, music off, instructions read; the menu reads these and writes langage back
		// unchanged.
		reglages(2, 0, 1);
		demarrer();
		Menu menu = attendreEcran(Menu.class);
		assertEquals(1, menu.instructionslues);
		assertFalse(menu.musique.isPlaying());
		assertEquals("interface/es/boutonquitter.png", chemin(menu.boutonquitter));
		assertEquals("2", lire("langage"));
	}

	@Test
	public void drapeauxChangentLaLangue() throws Exception {
		demarrer();
		Menu menu = attendreEcran(Menu.class);
		toucher(ANGLAIS);
		Menu francais = menu;
		menu = attendreEcran(Menu.class, menu);
		assertTrue(libere(francais.titre)); // le menu quitte est libere
		assertEquals("1", lire("langage"));
		assertEquals("interface/en/boutonclassement.png", chemin(menu.boutonclassement));
		toucher(ANGLAIS); // deja choisi : rien ne change
		assertSame(menu, telephone.ecran());
		toucher(ESPAGNOL);
		menu = attendreEcran(Menu.class, menu);
		assertEquals("2", lire("langage"));
		assertEquals("interface/es/boutonjouer.png", chemin(menu.boutonjouer));
		toucher(FRANCAIS);
		menu = attendreEcran(Menu.class, menu);
		assertEquals("0", lire("langage"));
		assertEquals("interface/boutonjouer.png", chemin(menu.boutonjouer));
	}

	@Test
	public void boutonMusiqueCoupeEtRelanceLaMusique() throws Exception {
		demarrer();
		Menu menu = attendreEcran(Menu.class);
		toucher(MUSIQUE);
		menu = attendreEcran(Menu.class, menu);
		assertEquals("0", lire("musique"));
		assertFalse(menu.musique.isPlaying());
		toucher(MUSIQUE);
		menu = attendreEcran(Menu.class, menu);
		assertEquals("1", lire("musique"));
		assertTrue(menu.musique.isPlaying());
	}

	@Test
	public void jouerOuvreLesInstructionsUneFoisPuisLaCourse() throws Exception {
		reglages(1, 1, 0);
		demarrer();
		toucher(JOUER);
		Instructions instructions = attendreEcran(Instructions.class);
		// English is set, so the picture comes from interface/en, and showing it stores 1 in
		// instructions for later starts.
		assertEquals("interface/en/instructions.png", chemin(instructions.fond));
		assertEquals("1", lire("instructions"));
		// A tap at the centre leaves the instructions for the race.
		toucher(new int[] {240, 400});
		attendreEcran(Jeu.class);
	}

	@Test
	public void jouerLanceLaCourseQuandLesInstructionsSontLues() throws Exception {
		course();
	}

	@Test
	public void quitterTermineLActivite() throws Exception {
		demarrer();
		toucher(QUITTER);
		telephone.attendre(100);
		// Quit finishes MainActivity, which isFinishing reports.
		assertTrue(telephone.controleur.get().isFinishing());
	}

	@Test
	public void lAppuiMontreLeBoutonEtSeulLeRelachementSurLuiAgit() throws Exception {
		demarrer();
		Menu menu = attendreEcran(Menu.class);
		telephone.appuyer(JOUER[0], JOUER[1]);
		telephone.attendre(100);
		// Pressing only marks Play as pressed; the screen does not change yet.
		assertTrue(menu.Bboutonjouerpresse);
		assertSame(menu, telephone.ecran());
		// Release at y 750, away from Play, clears the mark without opening the race or finishing
		// the app.
		telephone.relacher(JOUER[0], 750); // relache hors du bouton
		telephone.attendre(100);
		assertFalse(menu.Bboutonjouerpresse);
		assertSame(menu, telephone.ecran());
		assertFalse(telephone.controleur.get().isFinishing());
	}

}
