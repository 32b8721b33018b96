/*
 * Builds the ranking request from the typed nickname and the score given at construction, and
 * sends it through Score.obtenirtexte, whose reply text is ignored.
 */
package fr.renrarel.FastDriver;

import com.badlogic.gdx.Input.TextInputListener;

import fr.renrarel.FastDriver.Ecrans.Score;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Listener of the nickname prompt that Score opens after a race: the answer enters the nickname
 * and the run's score in the ranking.
 */
public class BoiteDeDialogue implements TextInputListener {

	/**
	 * Fixed when the prompt opens, so the request carries the score of the run that ended.
	 */
	int score;

	public BoiteDeDialogue(int score){
		this.score = score;
	}

	@Override
	public void input(String pseudo) { // le joueur a valide son pseudo
		try {
			// URLEncoder escapes '&', spaces and accented letters as UTF-8 percent codes, so a
			// nickname such as "Zoé & Léo" stays one pseudo parameter.
			Score.obtenirtexte("http://classement.example/ajouterscorefastdriver.php?pseudo="+URLEncoder.encode(pseudo, "UTF-8")+"&score="+score);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void canceled() {} // rien n est envoye

}
