package fr.renrarel.FastDriver.doublures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game on the phone stand-in, with the ranking server stand-in, and follows
 * the gestures of -Dgestes="geste; geste; ..." one after another (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

	@Test
	public void jouer() throws Exception {
		ServeurClassement serveur = new ServeurClassement();
		Telephone telephone = new Telephone();
		String gestes = System.getProperty("gestes", "").trim();
		if (gestes.isEmpty()) telephone.attendre(3000);
		else for (String geste : gestes.split(";")) {
			String[] mots = geste.trim().split("\\s+", 2);
			String[] valeurs = mots.length > 1 ? mots[1].split("\\s+") : new String[0];
			switch (mots[0]) {
				case "toucher": telephone.toucher(Integer.parseInt(valeurs[0]), Integer.parseInt(valeurs[1])); break;
				case "appuyer": telephone.appuyer(Integer.parseInt(valeurs[0]), Integer.parseInt(valeurs[1])); break;
				case "relacher": telephone.relacher(Integer.parseInt(valeurs[0]), Integer.parseInt(valeurs[1])); break;
				case "attendre": telephone.attendre(Long.parseLong(valeurs[0])); break;
				case "incliner": telephone.incliner(Float.parseFloat(valeurs[0])); break;
				case "touche": telephone.touche(valeurs[0].toUpperCase().charAt(0), Long.parseLong(valeurs[1])); break;
				case "saisir": telephone.saisir(mots.length > 1 ? mots[1] : ""); break;
				case "annuler": telephone.annuler(); break;
				case "pause": telephone.pause(); break;
				case "reprise": telephone.reprise(); break;
				default: throw new IllegalArgumentException("geste inconnu : " + geste);
			}
			telephone.attendre(100);
		}
		telephone.eteindre();
		serveur.arreter();
	}

}
