/*
 * Shows a full-screen instructions image in the saved language, plays the looping menu music when
 * the music setting is 1, and switches to the game screen on any touch. On show it reads the music
 * and language settings from external files and writes 1 into the "instructions" file, which the
 * menu checks to go straight to the game next time. hide calls dispose, which releases the music,
 * batch and texture created in show.
 */
package fr.renrarel.FastDriver.Ecrans;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fr.renrarel.FastDriver.MainGDX;

public class Instructions implements Screen {

	SpriteBatch batch;
	Sprite fond;
	Music musique;
	MainGDX game;
	int lancermusique;
	int instructionslues;
	int langage;
	
	
	public Instructions(MainGDX game){
		this.game = game;
	}
	
    public void render(float delta){  // on fait le rendu
    	batch.begin();
    	fond.draw(batch);
    	batch.end();
    	 // Any touch anywhere on the screen leaves; the music is stopped before the screen change.
    	 if (Gdx.input.isTouched()){
    		 musique.stop();
    		 game.setScreen(new Jeu(game));
    	 }
    }

    public void resize(int width, int height){}

    public void show(){ // est execute des le lancement de l'ecran.
    	//Appele quand cet ecran devient l'écran actuel d'un jeu
		instructionslues = 1;
		// The settings files are expected to hold one integer as text; parseInt throws
		// NumberFormatException on anything else.
		updatemusiquevar();
		updatelangagevar();
		updateinstructionsfic();
    	musique = Gdx.audio.newMusic(Gdx.files.internal("sons/musiquemenu.mp3"));
        musique.setLooping(true);
        if (lancermusique==1){
        	musique.play();
        }
        // 1 picks the en folder, 2 the es folder, and any other value, 0 included, the root
        // interface folder.
        if (langage==1){
    		fond = new Sprite(new Texture(Gdx.files.internal("interface/en/instructions.png")));
    	}else if (langage==2){
    		fond = new Sprite(new Texture(Gdx.files.internal("interface/es/instructions.png")));
    	}else{
    	fond = new Sprite(new Texture(Gdx.files.internal("interface/instructions.png")));
    	}
    	batch = new SpriteBatch();
	    fond.setPosition(0,0);
	    // The image is stretched to the whole window, whatever its aspect ratio.
	    fond.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public void hide(){ // l'ecran est quitte pour de bon : on libere ce qu il a charge
    	dispose();
    }

    public void pause(){}   // appele si on appelle 'home'

    public void resume(){}  // rappele si on reactive l appli

    /**
     * The texture is reached through the sprite because it was created inline in show and is not
     * held in a field.
     */
    public void dispose(){
    	musique.dispose();
    	batch.dispose();
    	fond.getTexture().dispose();
    }
    
    public void updatemusiquevar(){
    	lancermusique=(Integer.parseInt(Gdx.files.external("musique").readString()));
    }
    public void updatelangagevar(){
    	langage=(Integer.parseInt(Gdx.files.external("langage").readString()));
    }
    public void updateinstructionsfic(){
    	// Deleting first makes the append write into an empty file, so the file holds only the
    	// single value.
    	Gdx.files.external("instructions").delete();
    	Gdx.files.external("instructions").writeString(String.valueOf(instructionslues),true);
    }

}
