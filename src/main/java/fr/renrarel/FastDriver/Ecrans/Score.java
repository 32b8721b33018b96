/*
 * Shows the end-of-race screen: the player's score and a ten-entry online ranking, or first a
 * slow-connection warning. show() loads the settings, assets and music, then times one HTTP fetch
 * to decide between the two views. If the ranking view is chosen, show() clears three "filled"
 * flags, and the first render() fetches the ranking synchronously and sets them. The warning view
 * offers "continue", which reopens this screen without the ping test, and "menu". Music, batch,
 * font and the sprite textures belong to this screen and are released in dispose().
 */
package fr.renrarel.FastDriver.Ecrans;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fr.renrarel.FastDriver.BoiteDeDialogue;
import fr.renrarel.FastDriver.MainGDX;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class Score implements Screen {

	/**
	 * Language code read from the external "langage" file: 1 gives English text and assets, 2
	 * gives Spanish, and any other value gives French.
	 */
	int langage;
	
	MainGDX game;

	SpriteBatch batch;
	BitmapFont font;
	
	/**
	 * Music setting read from the external "musique" file; only the value 1 starts the menu music
	 * in show().
	 */
	int lancermusique;
	Sprite boutonmenu;
	Sprite boutonmenupresse;
	Sprite boutoncontinuerpresse;
	Sprite boutoncontinuer;
	Sprite attention;
	float xMenu;
	float yMenu;
	float xContinuer;
	float yContinuer;
	/**
	 * Pressed flags, written by the input processor from gestionboutons() and read by
	 * verificationboutons() to pick the pressed or normal sprite.
	 */
	boolean Bboutoncontinuerpresse;
	boolean Bboutonmenupresse;
	/**
	 * Cleared before either button changes screen in touchUp, so later touch events on this
	 * instance switch screens no more than once.
	 */
	boolean estdansscore;
	
	boolean ignorerping;
	/**
	 * Picks the view: true shows the ranking, false the slow-connection warning. It starts false
	 * and stays false if the ping fetch returns nothing or throws.
	 */
	boolean continuer;
	
	/**
	 * Ranking names, fetched one HTTP file each by remplirpseudos(); each value keeps the trailing
	 * newline added by obtenirtexte(), or is "" on failure.
	 */
	String pseudo1;
	String pseudo2;
	String pseudo3;
	String pseudo4;
	String pseudo5;
	String pseudo6;
	String pseudo7;
	String pseudo8;
	String pseudo9;
	String pseudo10;
	/**
	 * Ranking scores, kept as fetched text rather than numbers; score1 being "" is what render()
	 * treats as a connection failure.
	 */
	String score1;
	String score2;
	String score3;
	String score4;
	String score5;
	String score6;
	String score7;
	String score8;
	String score9;
	String score10;
	
	/**
	 * Set by the fetch methods once done and cleared in show(), so each fetch runs only on the
	 * first ranking frame after show().
	 */
	boolean classementmisajour;
	boolean variablesscoresremplis;
	boolean variablespseudosremplis;
	
	int score;	
	File base;
    /**
     * Round-trip time of the test fetch in milliseconds; left at 0 when the test is skipped or
     * fails.
     */
    long ping;

	BoiteDeDialogue inscriptionscore;
	
	Music musique;

	
	/**
	 * The score is truncated, not rounded: 12.9 becomes 12. ignorerping skips the ping test in
	 * show().
	 */
	public Score(MainGDX game, double score, boolean ignorerping){
		super();
		this.game = game;
		this.score = (int) score;
		this.ignorerping = ignorerping;
		
	}

	@Override
	public void render(float delta) {
		
		Gdx.gl.glClearColor(1, 0,0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		
		// In the ranking view the first frame blocks on up to 21 HTTP requests (one download plus
		// ten names and ten scores) before anything is drawn.
		if(continuer){
		
			font.getData().setScale(xUnite(3));
			
			if(!classementmisajour)
				majclassement();
			
			if(!variablesscoresremplis)
				remplirscores();
			
			if(!variablespseudosremplis)
				remplirpseudos();
			
			if(langage == 1){
				font.getData().setScale(xUnite(5));
				font.draw(batch, "Score", xUnite(220),yUnite(670) );
				font.getData().setScale(xUnite(4));
				font.draw(batch, "Ranking", xUnite(190),yUnite(500) );
			}else if(langage == 2){
				font.getData().setScale(xUnite(5));
				font.draw(batch, "Score", xUnite(215),yUnite(670) );
				font.getData().setScale(xUnite(4));
				font.draw(batch, "Clasificaci\u00f3n", xUnite(185),yUnite(500) );
			}else{
				font.getData().setScale(xUnite(5));
				font.draw(batch, "Score", xUnite(220),yUnite(670) );
				font.getData().setScale(xUnite(4));
				font.draw(batch, "Classement", xUnite(190),yUnite(500) );
			}
			font.draw(batch, ""+score, xUnite(210), yUnite(575));
			
			font.getData().setScale(xUnite(2));
			font.draw(batch, "1. "+pseudo1+" ("+score1+")", xUnite(190), yUnite(435));
			font.draw(batch, "2. "+pseudo2+" ("+score2+")", xUnite(190), yUnite(395));
			font.draw(batch, "3. "+pseudo3+" ("+score3+")", xUnite(190), yUnite(355));
			font.draw(batch, "4. "+pseudo4+" ("+score4+")", xUnite(190), yUnite(315));
			font.draw(batch, "5. "+pseudo5+" ("+score5+")", xUnite(190), yUnite(275));
			font.draw(batch, "6. "+pseudo6+" ("+score6+")", xUnite(190), yUnite(235));
			font.draw(batch, "7. "+pseudo7+" ("+score7+")", xUnite(190), yUnite(195));
			font.draw(batch, "8. "+pseudo8+" ("+score8+")", xUnite(190), yUnite(155));
			font.draw(batch, "9. "+pseudo9+" ("+score9+")", xUnite(190), yUnite(115));
			font.draw(batch, "10. "+pseudo10+" ("+score10+")", xUnite(190), yUnite(75));
			
			// Any touch leaves the ranking view.
			if(Gdx.input.isTouched()){
				
				musique.stop();
				
				game.setScreen(new Menu(game));
				
			}
			
			// obtenirtexte() returns "" only when a request fails, so an empty first score means
			// the ranking could not be loaded.
			if(score1.equals("")){
				if(langage == 1){
					font.draw(batch, "Internet connection problem !", xUnite(5), yUnite(510));
				}
				else if(langage == 2){
					font.draw(batch, "Problema de conexi\u00f3n a Internet", xUnite(5), yUnite(510));
				}else{
					font.draw(batch, "Probl\u00e8me de connexion internet !", xUnite(5), yUnite(510));
				}
			}
			
		}else{
			// Unlike the ranking view, this one scales the font separately on x and y.
			font.getData().setScale(xUnite(2.8f),yUnite(2.8f));
			
			if(langage == 1){
				font.draw(batch, "Slow connection", xUnite(130), yUnite(650));
			}
			else if(langage == 2){
				font.draw(batch, "Conexi\u00f3n lenta", xUnite(130), yUnite(650));
			}else{
				font.draw(batch, "Connexion lente ou inexistante", xUnite(15), yUnite(650));
			}
			font.getData().setScale(xUnite(2),yUnite(2));
			if(langage == 1){
				font.draw(batch, "Loading scores may take time !", xUnite(15), yUnite(550));
			}
			else if(langage == 2){
				font.draw(batch, "El cargamiento de los scores puede poner", xUnite(15), yUnite(550));
				font.draw(batch, "tiempo !", xUnite(15), yUnite(525));
			}else{
				font.draw(batch, "Le chargement des scores peut prendre du", xUnite(15), yUnite(550));
				font.draw(batch, "temps !", xUnite(15), yUnite(525));
			}
			font.draw(batch, "Ping : "+ping, xUnite(20), yUnite(200));
			
			attention.draw(batch);
			
			// A new input processor replaces the previous one every frame in this view. The
			// pressed state lives in this screen's fields, so swapping the processor loses
			// nothing.
			gestionboutons();
			
			verificationboutons();
		}
		
		
		batch.end();

	}

	@Override
	public void resize(int arg0, int arg1) {

	}

	@Override
	public void show() {
		
		updatemusiquevar();
		updatelangagevar();
		
		// Music is created before anything that may throw later in show(), since dispose()
		// releases it unconditionally.
		musique = Gdx.audio.newMusic(Gdx.files.internal("sons/musiquemenu.mp3"));
		musique.setLooping(true);
		
		batch = new SpriteBatch();
		font = new BitmapFont();
		
		if(langage == 1){
			boutonmenu = new Sprite(new Texture(Gdx.files.internal("interface/en/boutonmenu.png")));
			boutoncontinuer = new Sprite(new Texture(Gdx.files.internal("interface/en/boutoncontinuer.png")));
			boutonmenupresse = new Sprite(new Texture(Gdx.files.internal("interface/en/boutonmenupresse.png")));
			boutoncontinuerpresse = new Sprite(new Texture(Gdx.files.internal("interface/en/boutoncontinuerpresse.png")));
		}else if(langage == 2){
			boutonmenu = new Sprite(new Texture(Gdx.files.internal("interface/es/boutonmenu.png")));
			boutoncontinuer = new Sprite(new Texture(Gdx.files.internal("interface/es/boutoncontinuer.png")));
			boutonmenupresse = new Sprite(new Texture(Gdx.files.internal("interface/es/boutonmenupresse.png")));
			boutoncontinuerpresse = new Sprite(new Texture(Gdx.files.internal("interface/es/boutoncontinuerpresse.png")));
		}else{
			boutonmenu = new Sprite(new Texture(Gdx.files.internal("interface/boutonmenu.png")));
			boutoncontinuer = new Sprite(new Texture(Gdx.files.internal("interface/boutoncontinuer.png")));
			boutonmenupresse = new Sprite(new Texture(Gdx.files.internal("interface/boutonmenupresse.png")));
			boutoncontinuerpresse = new Sprite(new Texture(Gdx.files.internal("interface/boutoncontinuerpresse.png")));
		}
						
		attention = new Sprite(new Texture(Gdx.files.internal("interface/attention.png")));
		attention.setSize(xUnite(256), yUnite(256));
		attention.setPosition(xUnite(170), yUnite(10));
		

		boutonmenu.setSize(xUnite(512), yUnite(128));
		boutonmenupresse.setSize(xUnite(512), yUnite(128));
		boutoncontinuer.setSize(xUnite(512), yUnite(128));
		boutoncontinuerpresse.setSize(xUnite(512), yUnite(128));
		
		// Sprite positions use the libGDX bottom-left origin in 580×720 design units.
		xMenu = xUnite(89);
		yMenu = yUnite(260);
		xContinuer = xUnite(89);
		yContinuer = yUnite(375);
		
		if(lancermusique == 1)
			musique.play();
		
		estdansscore = true;
		
		//Test ping
        if (ignorerping) {
            continuer = true;
        } else {
            // The ping is the wall-clock time of one blocking fetch of a small text file. For
            // example, 620 ms is over the 500 limit, so continuer becomes false and the warning is
            // shown.
            try {
		    	Date date = new Date();
		    	long avant = date.getTime();
            	String texte = obtenirtexte("http://classement.example/testping.txt");
            	// An empty reply means the fetch failed. The ping is then not updated and
            	// continuer stays false.
            	if(!texte.isEmpty()){
	            	date = new Date();
	            	long apres = date.getTime();
	            	ping = (apres - avant);
	            	
	            	System.out.println("Ping : "+ping);
	                if (ping > 500) {
	                    continuer = false;
	                } else {
	                    continuer = true;
	                }
            	}else{
            		System.out.println("Impossible de d\u00e9terminer le ping...");
            	}
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        
		// Only a positive score opens the nickname prompt, with BoiteDeDialogue as its listener.
		// Clearing the three flags makes the next render() fetch the ranking.
		if(continuer){
			
			if(score>0){
				inscriptionscore = new BoiteDeDialogue(score);
				if(langage == 1){
					Gdx.input.getTextInput(inscriptionscore, "Join the ranking !", "Nickname", "");
				}else if(langage == 2){
					Gdx.input.getTextInput(inscriptionscore, "Inscribanse a la clasificaci\u00f3n !", "Apodo", "");
				}else{
					Gdx.input.getTextInput(inscriptionscore, "Inscrivez-vous au classement !", "Pseudo", "");
				}
			}
			
			variablespseudosremplis = false;
			variablesscoresremplis = false;
			classementmisajour = false;
		}
	}

	@Override
	public void hide() {
		// The screen is left for good, sometimes from render(), which still draws after it: what
		// it loaded is released at the start of the next frame.
		Gdx.app.postRunnable(this::dispose);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Each sprite's texture was created in show() solely for that sprite, so it is disposed
	 * through the sprite.
	 */
	@Override
	public void dispose() {
		musique.dispose();
		batch.dispose();
		font.dispose();
		for (Sprite sprite : new Sprite[] {boutonmenu, boutonmenupresse, boutoncontinuer, boutoncontinuerpresse, attention})
			sprite.getTexture().dispose();
	}

	/**
	 * Builds the touch handling for the warning view's two buttons. Only touchDown and touchUp
	 * act; the other events are ignored.
	 */
	public void gestionboutons(){
		
		Gdx.input.setInputProcessor(new InputProcessor(){

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// Touch coordinates are in pixels with the origin at the top-left, so these hit
				// boxes are given as distances from the top, unlike sprite positions.
				// xUnite/yUnite convert them to pixels.
				if(screenX > xUnite(87.0f) && screenX < xUnite(481.0f) & screenY > yUnite(263.0f) && screenY < yUnite(343.0f)){
					Bboutoncontinuerpresse = true;
				}else{
					Bboutoncontinuerpresse = false;
				}
				if(screenX > xUnite(87.0f) && screenX < xUnite(481.0f) & screenY > yUnite(373.0f) && screenY < yUnite(463.0f)){
					Bboutonmenupresse = true;
				}else{
					Bboutonmenupresse = false;
				}
				return false;
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				Bboutoncontinuerpresse = false;
				Bboutonmenupresse = false;
				
				// A release inside a box switches screens. Continue reopens this screen with the
				// ping test skipped; Menu returns to the menu. The music is stopped first because
				// the next screen loads its own.
				if(estdansscore){
					
					if(screenX > xUnite(87.0f) && screenX < xUnite(481.0f) & screenY > yUnite(263.0f) && screenY < yUnite(343.0f)){
						estdansscore = false;
						musique.stop();
						game.setScreen(new Score(game, score, true));
					}
					if(screenX > xUnite(87.0f) && screenX < xUnite(481.0f) & screenY > yUnite(373.0f) && screenY < yUnite(463.0f)){
						estdansscore = false;
						musique.stop();
						game.setScreen(new Menu(game));
					}
				
				}
				return false;
			}
			
			
			@Override
			public boolean touchDragged(int arg0, int arg1, int arg2) {
				return false;
			}

			@Override
			public boolean mouseMoved(int arg0, int arg1) {
				return false;
			}
			
			@Override
			public boolean keyDown(int keycode) {
				return false;
			}

			@Override
			public boolean keyUp(int keycode) {
				return false;
			}

			@Override
			public boolean keyTyped(char character) {
				return false;
			}

			@Override
			public boolean scrolled(float amountX, float amountY) {
				return false;
			}
			
		});
		
	}
	
	/**
	 * Draws the pressed or normal image of each button from the flags. It runs every frame after
	 * gestionboutons().
	 */
	public void verificationboutons(){
		if(Bboutoncontinuerpresse){
			boutoncontinuerpresse.setPosition(xContinuer, yContinuer);
			boutoncontinuerpresse.draw(batch);
		}else{
			boutoncontinuer.setPosition(xContinuer, yContinuer);
			boutoncontinuer.draw(batch);
		}
		if(Bboutonmenupresse){
			boutonmenupresse.setPosition(xMenu, yMenu);
			boutonmenupresse.draw(batch);
		}else{
			boutonmenu.setPosition(xMenu, yMenu);
			boutonmenu.draw(batch);
		}
	}
	
	/**
	 * Converts a 580-wide design coordinate to pixels: on a 1160-pixel-wide window, xUnite(290) is
	 * 580.
	 */
	public float xUnite(float x){
		return (Gdx.graphics.getWidth()*x)/580;
	}
	/**
	 * Same conversion on a 720-high design grid: on a 1440-pixel-high window, yUnite(360) is 720.
	 */
	public float yUnite(float y){
		return (Gdx.graphics.getHeight()*y)/720;
	}
	
	/**
	 * Saves the server's response to a local file through DL(); failures are only printed, yet the
	 * ranking is still marked updated.
	 */
	public void majclassement(){
		DL("http://classement.example/obtenirclassementfastdriver.php");
		classementmisajour = true;
		System.out.println("Classement mis \u00e0 jour !");
	}
	
	public void remplirpseudos(){
		pseudo1 = obtenirtexte("http://classement.example/pseudo1.txt");
		pseudo2 = obtenirtexte("http://classement.example/pseudo2.txt");
		pseudo3 = obtenirtexte("http://classement.example/pseudo3.txt");
		pseudo4 = obtenirtexte("http://classement.example/pseudo4.txt");
		pseudo5 = obtenirtexte("http://classement.example/pseudo5.txt");
		pseudo6 = obtenirtexte("http://classement.example/pseudo6.txt");
		pseudo7 = obtenirtexte("http://classement.example/pseudo7.txt");
		pseudo8 = obtenirtexte("http://classement.example/pseudo8.txt");
		pseudo9 = obtenirtexte("http://classement.example/pseudo9.txt");
		pseudo10 = obtenirtexte("http://classement.example/pseudo10.txt");
		variablespseudosremplis = true;
		System.out.println("Pseudos r\u00e9cup\u00e9r\u00e9s !");
	}
	
	public void remplirscores(){		
		score1 = obtenirtexte("http://classement.example/score1.txt");
		score2 = obtenirtexte("http://classement.example/score2.txt");
		score3 = obtenirtexte("http://classement.example/score3.txt");
		score4 = obtenirtexte("http://classement.example/score4.txt");
		score5 = obtenirtexte("http://classement.example/score5.txt");
		score6 = obtenirtexte("http://classement.example/score6.txt");
		score7 = obtenirtexte("http://classement.example/score7.txt");
		score8 = obtenirtexte("http://classement.example/score8.txt");
		score9 = obtenirtexte("http://classement.example/score9.txt");
		score10 = obtenirtexte("http://classement.example/score10.txt");
		variablesscoresremplis = true;
		System.out.println("Scores r\u00e9cup\u00e9r\u00e9s !");
	}
	
	/**
	 * Returns the whole body as text, each line followed by "\n". A one-line file "Bob" yields
	 * "Bob\n". On an IOException it prints the error and returns "", never null.
	 */
	public static String obtenirtexte(String adresse){
		 URL url = null;
         BufferedReader reader = null;
         StringBuilder stringBuilder;
         try {
             url = new URL(adresse);

             URLConnection urlConnection = url.openConnection();
             reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

             stringBuilder = new StringBuilder();
             String line;
             // readLine() strips the original line endings, so the rebuilt text always ends with a
             // newline, even when the source does not.
             while ((line = reader.readLine()) != null) {
                 stringBuilder.append(line).append("\n");
             }
             return stringBuilder.toString();
         } catch (IOException e) {
             e.printStackTrace();
         } finally {
             if (reader != null) {
                 try {
                     reader.close();
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
             }
         }
 		// Reached only after an IOException, because the try block returns on success.
 		return "";
	}
	
	/**
	 * Downloads a URL into a file in the process working directory. The file is named after the
	 * last segment of the URL path, so "…/obtenirclassementfastdriver.php" becomes
	 * "obtenirclassementfastdriver.php". Any exception is printed, not thrown.
	 */
	public static void DL(final String pURL){
		try {
			final URL url = new URL(pURL);

			final URLConnection uc = url.openConnection();
			// The content length is -1 when the server sends no length header; the loop then reads
			// until end of stream.
			final int totalLength = uc.getContentLength();
			
			final InputStream is = uc.getInputStream();
			final BufferedInputStream in = new BufferedInputStream(is);
			
	    	final ByteArrayOutputStream contenu = new ByteArrayOutputStream();
	    	final byte[] tampon = new byte[4096];
     
	        int bytesRead;
	        int offset = 0;
	     
	        try {
	        // With a known length of 10000 bytes, the reads are 4096, 4096 and then 1808, capped
	        // by the remaining count. An early end of stream stops the loop with fewer bytes.
	        while(totalLength < 0 || offset < totalLength) {
	            int aLire = tampon.length;
	            if(totalLength >= 0)
	                aLire = Math.min(aLire, totalLength - offset);
	            bytesRead = in.read(tampon, 0, aLire);
	            if(bytesRead == -1)
	                break;
     
	            contenu.write(tampon, 0, bytesRead);
	            offset += bytesRead;
	        }
	        } finally {
	        	in.close();
	        }

	        final byte[] allBytes = contenu.toByteArray();

	        // getFile() includes any query string, so it would become part of the file name.
	        String nomFichier = url.getFile();
	        nomFichier = nomFichier.substring(nomFichier.lastIndexOf("/") + 1);

			// The whole body is held in memory and written in one call, overwriting any existing
			// file of that name.
			FileOutputStream fos = new FileOutputStream(nomFichier);
			try {
				fos.write(allBytes);
				fos.flush();
			} finally {
				fos.close();
			}
			
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the whole external file as an integer; content that does not parse throws
	 * NumberFormatException out of show().
	 */
	public void updatemusiquevar(){
		lancermusique = Integer.parseInt(Gdx.files.external("musique").readString());
	}
	/**
	 * Same parse for the language setting, which must be read before show() chooses asset folders
	 * and texts.
	 */
	public void updatelangagevar(){
		langage = Integer.parseInt(Gdx.files.external("langage").readString());
	}
}
