/*
 * Main menu that draws a background, two title images, play, ranking, quit and music buttons and
 * three language flags, and reacts to touches. Settings are kept as small integer text files on
 * external storage ("langage", "musique", "instructions"); show creates any missing one with a
 * default, otherwise reads it, then loads the textures for the chosen language. Sizes and
 * positions are given in a 480x320 reference space scaled to the window by xUnite and yUnite.
 * touchDown sets pressed flags and applies language or music changes by saving them and building a
 * new Menu; touchUp starts play, ranking or exit; verificationboutons draws the sprite variant
 * each flag selects.
 */
package fr.renrarel.FastDriver.Ecrans;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fr.renrarel.FastDriver.MainGDX;

import java.io.File;

public class Menu implements Screen {

	Texture fond;
	Sprite titre;
	Sprite titre2;
	Sprite boutonjouer;
	Sprite boutonjouerpresse;
	Sprite boutonquitter;
	Sprite boutonquitterpresse;
	Sprite boutonclassement;
	Sprite boutonclassementpresse;
	Sprite boutonmusique;
	Sprite boutonmusiquepresse;
	Sprite francais;
	Sprite anglais;
	Sprite espagnol;
	Sprite francaispresse;
	Sprite anglaispresse;
	Sprite espagnolpresse;
	File base;
	/**
	 * Set to false when play, ranking or quit is released; both touch handlers then ignore further
	 * touches.
	 */
	boolean estdanslemenu;
	
	float xJouer; // les coordonnees des boutons
	float yJouer;
	
	float xQuitter;
	float yQuitter;
	
	float xMusique;
	float yMusique;
	
	float xClassement;
	float yClassement;
	
	float xFrancais;
	float yFrancais;
	
	float xAnglais;
	float yAnglais;
	
	float xEspagnol;
	float yEspagnol;
	
	/**
	 * Set in touchDown when the touch falls in a button box and cleared in touchUp, so the pressed
	 * image shows only while the finger is down.
	 */
	boolean Bboutonjouerpresse;
	boolean Bboutonquitterpresse;
	boolean Bboutonparametrespresse;
	boolean Bboutonclassementpresse;
	boolean Bboutonmusiquepresse;
	
	BitmapFont font;
	BitmapFont font2;
	
	int xp;
	int yp;
	
	/**
	 * 1 means music on, 0 off; saved in the "musique" file.
	 */
	int lancermusique;
	int instructionslues;
	/**
	 * 0 selects the root interface folder, 1 the en folder, 2 the es folder; saved in the
	 * "langage" file.
	 */
	int langage;

	Music musique;

	MainGDX game;
	SpriteBatch batch;
	
	public Menu(MainGDX game){
	 this.game = game;
	}
	
	

    public void render(float delta){  // On fait le rendu
    	Gdx.gl.glClearColor(0, 1, 1, 1);
    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);	
	    batch.begin();
	    batch.draw(fond, 0, 0);
	    titre.draw(batch);
	    titre2.draw(batch);
	    // A new InputProcessor is installed on every frame; its handlers read and write this
	    // Menu's fields.
	    gestionboutons(); // on lance la gestion des boutons pr savoir si touchee
	    verificationboutons(); // on dessine les boutons pour qu'on les voie
	    batch.end();
    }

    public void resize(int width, int height){}

    public void show(){ // execute lors du lancement de l ecran	  
    	// The settings must be read before the textures are loaded, because langage decides which
    	// folder the button images come from.
    	if (!Gdx.files.external("langage").exists()){ //on verifie quil y a bien les fichiers de config sur la sdcard s il y sont pas on les cree
    		langage =0;
    		updatelangagefic();
    	}else{
    		updatelangagevar();
    	}
    	// Music defaults to on the first time.
    	if (!Gdx.files.external("musique").exists()){ //on verifie quil y a bien les fichiers de config sur la sdcard s il y sont pas on les cree
    		lancermusique =1;
    		updatemusiquefic();
    	}else{
    		updatemusiquevar();
    	}
    	// Defaults to 0 so that the first play goes through the instructions screen, which then
    	// saves 1.
    	if (!Gdx.files.external("instructions").exists()){ //on verifie quil y a bien les fichiers de config sur la sdcard s il y sont pas on les cree
    		instructionslues =0;
    		updateinstructionsfic();
    	}else{
    		updateinstructionsvar();
    	}
	    batch = new SpriteBatch();	 
    	font2 = new BitmapFont();
    	
	    
    	//Initialisation des données
    	fond = new Texture(Gdx.files.internal("interface/fondmenu.png"));          
	    titre = new Sprite(new Texture(Gdx.files.internal("interface/titre.png")));  
	    titre2 = new Sprite(new Texture(Gdx.files.internal("interface/titre2.png"))); 
	    francais = new Sprite(new Texture(Gdx.files.internal("interface/francais.png")));
	    anglais = new Sprite(new Texture(Gdx.files.internal("interface/anglais.png")));
	    espagnol = new Sprite(new Texture(Gdx.files.internal("interface/espagnol.png")));
	    francaispresse = new Sprite(new Texture(Gdx.files.internal("interface/francaispresse.png")));
	    anglaispresse = new Sprite(new Texture(Gdx.files.internal("interface/anglaispresse.png")));
	    espagnolpresse = new Sprite(new Texture(Gdx.files.internal("interface/espagnolpresse.png")));
	    
	    if (langage == 1){
	    	boutonjouer = new Sprite(new Texture(Gdx.files.internal("interface/en/boutonjouer.png")));  
	    	boutonjouerpresse = new Sprite(new Texture(Gdx.files.internal("interface/en/boutonjouerpresse.png")));  
	    	boutonquitter = new Sprite(new Texture(Gdx.files.internal("interface/en/boutonquitter.png")));  
	    	boutonquitterpresse = new Sprite(new Texture(Gdx.files.internal("interface/en/boutonquitterpresse.png")));
	    	boutonclassement = new Sprite(new Texture(Gdx.files.internal("interface/en/boutonclassement.png")));
	    	boutonclassementpresse = new Sprite(new Texture(Gdx.files.internal("interface/en/boutonclassementpresse.png")));
	    }else if (langage == 2){
	    	boutonjouer = new Sprite(new Texture(Gdx.files.internal("interface/es/boutonjouer.png")));  
	    	boutonjouerpresse = new Sprite(new Texture(Gdx.files.internal("interface/es/boutonjouerpresse.png")));  
	    	boutonquitter = new Sprite(new Texture(Gdx.files.internal("interface/es/boutonquitter.png")));  
	    	boutonquitterpresse = new Sprite(new Texture(Gdx.files.internal("interface/es/boutonquitterpresse.png")));
	    	boutonclassement = new Sprite(new Texture(Gdx.files.internal("interface/es/boutonclassement.png")));
	    	boutonclassementpresse = new Sprite(new Texture(Gdx.files.internal("interface/es/boutonclassementpresse.png")));
	    	
	    }else{
	    	boutonjouer = new Sprite(new Texture(Gdx.files.internal("interface/boutonjouer.png")));  
	    	boutonjouerpresse = new Sprite(new Texture(Gdx.files.internal("interface/boutonjouerpresse.png")));  
	    	boutonquitter = new Sprite(new Texture(Gdx.files.internal("interface/boutonquitter.png")));  
	    	boutonquitterpresse = new Sprite(new Texture(Gdx.files.internal("interface/boutonquitterpresse.png")));  
	    	boutonclassement = new Sprite(new Texture(Gdx.files.internal("interface/boutonclassement.png")));  
	    	boutonclassementpresse = new Sprite(new Texture(Gdx.files.internal("interface/boutonclassementpresse.png")));  
	    }
	    boutonmusique = new Sprite(new Texture(Gdx.files.internal("interface/boutonmusique.png")));
	    boutonmusiquepresse = new Sprite(new Texture(Gdx.files.internal("interface/boutonmusiquepresse.png")));
	    musique = Gdx.audio.newMusic(Gdx.files.internal("sons/musiquemenu.mp3"));
	    musique.setLooping(true);
	    
	    //Booleen pour les clics sur les boutons :
	    Bboutonjouerpresse=false;
	    Bboutonquitterpresse=false;
	    Bboutonparametrespresse=false;
	    Bboutonclassementpresse=false;
	    Bboutonmusiquepresse=false;
	    estdanslemenu=true;
	  
	    
	    //Changement de taille :
	    boutonjouer.setSize(xUnite(512), yUnite(64));
	    boutonjouerpresse.setSize(xUnite(512), yUnite(64));
	    boutonquitter.setSize(xUnite(512), yUnite(64));
	    boutonquitterpresse.setSize(xUnite(512), yUnite(64));
	    boutonmusique.setSize(xUnite(128), yUnite(64));
	    boutonmusiquepresse.setSize(xUnite(128), yUnite(64));
	    boutonclassement.setSize(xUnite(512), yUnite(64));
	    boutonclassementpresse.setSize(xUnite(512), yUnite(64));
	    francais.setSize(xUnite(80), yUnite(65));
	    anglais.setSize(xUnite(80), yUnite(80));
	    espagnol.setSize(xUnite(80), yUnite(51));
	    francaispresse.setSize(xUnite(80), yUnite(65));
	    anglaispresse.setSize(xUnite(80), yUnite(80));
	    espagnolpresse.setSize(xUnite(80), yUnite(51));
	    font = new BitmapFont();
	    font.setColor(Color.LIGHT_GRAY);
	    // The font scale follows the window size too: on a 480x320 window it is 2, on a 960x640
	    // window 4.
	    font.getData().setScale(xUnite(2), yUnite(2));
	    titre.setSize(xUnite(256), yUnite(64));
	    titre2.setSize(xUnite(256), yUnite(64));

	    // Sprite positions use the libGDX drawing origin at the bottom-left corner.
	    titre.setPosition(xUnite(15), yUnite(245));
	    titre2.setPosition(xUnite(215), yUnite(245));
	    
	    //Positionnement initiaux des boutons.
	    xJouer = xUnite(65);
	    yJouer = yUnite(200);
	    xMusique = xUnite(60);
	    yMusique = yUnite(90);
	    xClassement = xUnite(80);
	    yClassement = yUnite(160);
	    xQuitter = xUnite(80);
	    yQuitter = yUnite(40);
	    
	    xFrancais = xUnite(200);
	    yFrancais = yUnite(100);
	    
	    xAnglais = xUnite(290);
	    yAnglais = yUnite(100);
	    
	    xEspagnol = xUnite(380);
	    yEspagnol = yUnite(100);
	    
	    // Music starts only if the saved setting is on.
	    if (lancermusique==1){
	    	musique.play();
	    }
    }

    public void gestionboutons(){
    	Gdx.input.setInputProcessor(new InputProcessor() {
			
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				// Touch coordinates have their origin at the top-left with y going down, so the
				// hit boxes are mirrored against the drawn positions: the play sprite at
				// yUnite(200) with height yUnite(64) covers 56 to 120 from the top, and its box
				// checks y between 85 and 120.
				xp = x;
				yp = y;
				
				if (estdanslemenu){
					// The non-short-circuit & evaluates every comparison, but with booleans it
					// gives the same result as &&.
					if ((x>xUnite(60))&(x<xUnite(385))&(y>yUnite(85))&(y<yUnite(120))){ //Si le clic est un clic sur le bouton jouer
						Bboutonjouerpresse = true;
					}else{
						Bboutonjouerpresse = false;
					}
					
					if ((x>xUnite(85))&(x<xUnite(400))&(y>yUnite(245))&(y<yUnite(280))){ //Si le clic est un clic sur le bouton quitter
						Bboutonquitterpresse = true;
					}else{
						Bboutonquitterpresse = false;
					}
					
					if ((x>xUnite(85))&(x<xUnite(400))&(y>yUnite(125))&(y<yUnite(160))){ //Si le clic est un clic sur le bouton classement
						Bboutonclassementpresse = true;
					}else {
						Bboutonclassementpresse = false;
					}
					
					// Tapping the flag of the current language does nothing; another flag saves
					// the new value, stops the music and builds a fresh Menu so every texture is
					// reloaded from the new language folder.
					if ((x>xUnite(200))&(x<xUnite(280))&(y>yUnite(181))&(y<yUnite(222))){ //Si le clic est un clic sur le bouton du drapeau français
						if (langage!=0){
						langage = 0;
						updatelangagefic();
						musique.stop();
						game.setScreen(new Menu(game));
						}
					}
					
					if ((x>xUnite(290))&(x<xUnite(370))&(y>yUnite(180))&(y<yUnite(222))){ //Si le clic est un clic sur le bouton du drapeau anglais
						if (langage!=1){
						langage = 1;
						updatelangagefic();
						musique.stop();
						game.setScreen(new Menu(game));
						}
					}
					
					if ((x>xUnite(381))&(x<xUnite(460))&(y>yUnite(181))&(y<yUnite(222))){ //Si le clic est un clic sur le bouton du drapeau espagnol
						if (langage!=2){
						langage = 2;
						updatelangagefic();
						musique.stop();
						game.setScreen(new Menu(game));
						}
					}
					
					// The value flips only between 0 and 1; any other stored value is left as is
					// but still written back, and the menu is rebuilt so the music starts or stays
					// stopped from the saved value.
					if ((x>xUnite(63))&(x<xUnite(182))&(y>yUnite(167))&(y<yUnite(228))){ //Si le clic est un clic sur le bouton pour la musique
						if (lancermusique == 1){//On lance ou on coupe la musique
							lancermusique = 0;
						}else if (lancermusique == 0){
							lancermusique = 1;
						}
						updatemusiquefic();
						musique.stop();
						game.setScreen(new Menu(game));
						
					}
				}
				// Returning false leaves the event unconsumed.
				return false;
			}
			

			@Override
			public boolean touchDragged(int x, int y, int pointer) {
				return false;
			}

			@Override
			public boolean mouseMoved(int x, int y) {
				return false;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				// All pressed flags are cleared on release wherever the finger is, before the
				// release position is tested.
				Bboutonjouerpresse = false;
				Bboutonquitterpresse = false;
				Bboutonparametrespresse = false;
				Bboutonclassementpresse = false;
				if (estdanslemenu){
					// Play acts on release inside its box; when the instructions have been read
					// once (instructionslues 1) it opens the game directly, otherwise the
					// instructions screen.
					if ((x>xUnite(70))&(x<xUnite(385))&(y>yUnite(85))&(y<yUnite(120))){ //Si le clic est un clic sur le bouton jouer
						estdanslemenu = false;
						musique.stop();
						if (instructionslues==1){
							game.setScreen(new Jeu(game));
						}else{
							game.setScreen(new Instructions(game));
						}
						
					}		
					
	    			
	    			// Gdx.app.exit ends the application after the music is stopped.
	    			if ((x>xUnite(85))&(x<xUnite(400))&(y>yUnite(245))&(y<yUnite(280))){  //Si le clic est un clic sur le bouton Quitter
	    				musique.stop();
	    				estdanslemenu = false;
	    				Gdx.app.exit(); // le jeu se termine
	    			}
	    			
	    			if ((x>xUnite(85))&(x<xUnite(400))&(y>yUnite(125))&(y<yUnite(160))){  //Si le clic est un clic sur le bouton classement
	    				System.out.println("Bouton classement pressé !"); 
	    				musique.stop();
	    				estdanslemenu = false;
	    				// The arguments 0 and false are passed to Score as they stand.
	    				game.setScreen(new Score(game,0,false));	    		
	    			}
				}
				
				
				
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
     * Positions are set again on every frame before drawing, and only one variant of each pair is
     * drawn.
     */
    public void verificationboutons(){
    	
    	if (Bboutonjouerpresse==true){					
			boutonjouerpresse.setPosition(xJouer, yJouer);
			boutonjouerpresse.draw(batch);
		}else{
			boutonjouer.setPosition(xJouer, yJouer);
			boutonjouer.draw(batch);

		}
    	
    	if (Bboutonquitterpresse==true){
			boutonquitterpresse.setPosition(xQuitter, yQuitter);
			boutonquitterpresse.draw(batch);
		}else{
			boutonquitter.setPosition(xQuitter, yQuitter);
			boutonquitter.draw(batch);
		}
    	
    	if (Bboutonclassementpresse==true){
			boutonclassementpresse.setPosition(xClassement, yClassement);
			boutonclassementpresse.draw(batch);
		}else{
			boutonclassement.setPosition(xClassement, yClassement);
			boutonclassement.draw(batch);
		}
    	
    	// The music button shows its pressed image while music is on, so it acts as an on/off
    	// indicator rather than a press state.
    	if (lancermusique==1){
    		boutonmusiquepresse.setPosition(xMusique, yMusique);
    		boutonmusiquepresse.draw(batch);
    	}else{
    		boutonmusique.setPosition(xMusique, yMusique);
    		boutonmusique.draw(batch);
    	}
    	
        	// The flag of the current language is drawn pressed and the other two normal.
        	if (langage == 0){
        		francaispresse.setPosition(xFrancais, yFrancais);
        		francaispresse.draw(batch);
        	}else{
        		francais.setPosition(xFrancais, yFrancais);
        		francais.draw(batch);
        	}
        	if (langage == 1){
        		anglaispresse.setPosition(xAnglais, yAnglais);
        		anglaispresse.draw(batch);
        	}else{
        		anglais.setPosition(xAnglais, yAnglais);
        		anglais.draw(batch);
        	}
        	if (langage == 2){
        		espagnolpresse.setPosition(xEspagnol, yEspagnol);
        		espagnolpresse.draw(batch);
        	}else{
        		espagnol.setPosition(xEspagnol, yEspagnol);
        		espagnol.draw(batch);
        	}
    	
    }
    
    /**
     * Scales a value from the 480-wide reference to the window width; on an 800-wide window
     * xUnite(65) = 800*65/480, about 108.3. The float argument makes the whole computation float.
     */
    public float xUnite (float x){
    	return (Gdx.graphics.getWidth()*x)/480;
    }
    
    /**
     * Same scaling against a 320-high reference; on a 640-high window yUnite(100) = 200.
     */
    public float yUnite (float y){
    	return (Gdx.graphics.getHeight()*y)/320;
    }

    /**
     * Because hide disposes everything, a Menu is not shown again after it is hidden; each return
     * builds a new Menu.
     */
    public void hide(){ // le menu est quitte pour de bon : on libere ce qu il a charge
    	dispose();
    }

   
    /**
     * Only pauses; resume restarts playback only when the music setting is 1.
     */
    public void pause(){
    	musique.pause();
    }

    public void resume(){
    	if (lancermusique==1){
    		musique.play();
    	}
    	
    }
    
    public void dispose(){
    	musique.stop();
    	musique.dispose();
    	batch.dispose();
    	font.dispose();
    	font2.dispose();
    	fond.dispose();
    	// Each sprite got its own texture created inline in show, so each texture is disposed
    	// through its sprite.
    	for (Sprite sprite : new Sprite[] {titre, titre2, boutonjouer, boutonjouerpresse, boutonquitter, boutonquitterpresse, boutonclassement, boutonclassementpresse,
    			boutonmusique, boutonmusiquepresse, francais, anglais, espagnol, francaispresse, anglaispresse, espagnolpresse}){
    		sprite.getTexture().dispose();
    	}
    }
    /**
     * Expects the file to hold one integer as text; parseInt throws NumberFormatException
     * otherwise.
     */
    public void updatemusiquevar(){
    	lancermusique=(Integer.parseInt(Gdx.files.external("musique").readString()));
    }
    public void updateinstructionsvar(){
    	instructionslues=(Integer.parseInt(Gdx.files.external("instructions").readString()));
    }
    public void updatemusiquefic(){
    	// Deleting first makes the append write into an empty file, so it holds only the new
    	// value; the same pattern is used for the other two files.
    	Gdx.files.external("musique").delete();
    	Gdx.files.external("musique").writeString(String.valueOf(lancermusique),true);
    }
    public void updatelangagevar(){
    	langage=(Integer.parseInt(Gdx.files.external("langage").readString()));
    }
    public void updatelangagefic(){
    	Gdx.files.external("langage").delete();
    	Gdx.files.external("langage").writeString(String.valueOf(langage),true);
    }
    public void updateinstructionsfic(){
    	Gdx.files.external("instructions").delete();
    	Gdx.files.external("instructions").writeString(String.valueOf(instructionslues),true);
    }

}
