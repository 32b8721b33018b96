/*
 * Runs one race of a vertical-scrolling driving game on libGDX. show() loads textures, sounds and
 * fonts and starts the score timer. Each render() call then draws the ground and road, moves and
 * draws the player's car, tests collisions, spawns and draws traffic, plays the explosion, draws
 * the dashboard and may send the plane. Most motion runs on java.util.Timer tasks, each started
 * once behind a boolean flag: they ramp the speed, scroll the player, camera and dashboard upward,
 * place new obstacles and advance traffic by writing the fields that render() reads. Positions use
 * a 480 by 620 design space scaled to the screen by xUnite and yUnite.
 */
package fr.renrarel.FastDriver.Ecrans;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import fr.renrarel.FastDriver.MainGDX;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Jeu implements Screen{
	
	MainGDX game;

	/**
	 * Set once methodejoueur has started the speed and scroll timers, so later frames do not start
	 * them again.
	 */
	boolean timerslances;
	ArrayList<Timer> minuteurs = new ArrayList<Timer>(); // tous les minuteurs de la course, arretes par hide()
	/**
	 * Sound switch read from the external "musique" file; every music and sound play call here is
	 * guarded by it being 1.
	 */
	int lancermusique;
	/**
	 * Set by gestioncollisions on any overlap; from then on verifierexploserjoueur plays the
	 * explosion on each frame.
	 */
	boolean exploserjoueur;
	/**
	 * Makes the explosion position and boom sound be taken only on the first crash frame.
	 */
	boolean explosionposdonnees;
	boolean explosionfaite;
	
	/**
	 * Cleared by a crash, pause() or hide(); it stops speed gain, obstacle creation, and the
	 * drawing of traffic and the plane.
	 */
	boolean continuer;
	/**
	 * While true, render() draws nothing and most timer tasks skip their work; the traffic-moving
	 * task does not check it.
	 */
	boolean pause;
	/**
	 * Records that the brake loop has started, so play() is not called again on each frame of a
	 * braking spell above 30 km/h.
	 */
	boolean freine;
	boolean creationobstacleslance;
	int xp;
	int yp;
	/**
	 * Grows by vitesse/100 on each tick of a 1 ms timer, so at 60 km/h it gains 0.6 per tick.
	 */
	double score;

	Random rand;
	double 
	xVoiture1, yVoiture1,
	xVoiture2, yVoiture2,
	xVoiture3, yVoiture3,
	xVoiture4, yVoiture4,

	
	xJoueur,yJoueur;
	
	Sound passageavion;
	Sound sonboom;
	
	int langage;
	Sprite avion;
	File base;

	/**
	 * Seconds since the crash, summed from frame deltas; it drives both the animation frame and
	 * the switch to the Score screen.
	 */
	float tempsexplosion;
	/**
	 * vitesse is the km/h shown on the dashboard; plaquettes is brake-pad stock, starting at 1500
	 * and shown as a percentage of 1500.
	 */
	double vitesse, plaquettes;
	
	Sprite voiture1,voiture2,voiture3,voiture4;
	Sprite police1,police2,police3;
	Sprite joueur, scoreT, tableau,plaquette,explosion;
	Sound sonpolice;
	Sprite route;
	double xplaquettes,yplaquettes;
	
	BitmapFont scorefont, font;
	FPSLogger fps;
	TextureRegion regionCouranteexplosion;
	TextureRegion[] tabRegionexplosion;
	OrthographicCamera camera;
	
	double xPolice1, yPolice1, xPolice2, yPolice2,xPolice3, yPolice3,xScore,yScore,xcompteur,ycompteur,xtableau,ytableau;
	
	Music musique, sonvoiture,sonfreins;
	
	/**
	 * Traffic speeds set by changervitessevoitures; on each 1 ms tick a car climbs
	 * yUnite(speed/220).
	 */
	double VitesseVoiture1, VitesseVoiture2, VitesseVoiture3, VitesseVoiture4, xExplosion, yExplosion;
		
	Texture sol;
	boolean timeravionlance;
	Animation<TextureRegion> animationexplosion;


	public Jeu(MainGDX game) {
	this.game = game;
		
	}
	@Override
	public void render(float delta) {
		if(!pause){
			Gdx.gl.glClearColor(214/255f,204/255f,169/255f,1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			Gdx.gl.glViewport(0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
			fps.log();
	
			camera.update();
			batch.setProjectionMatrix(camera.combined);
			
			batch.begin();
			// Draw order is painter's order: the decor goes first so it sits under everything, and
			// the dashboard and plane are drawn after the traffic so they stay on top.
			dessinerdecor();
			methodejoueur();
			gestioncollisions();
			creerobstacles();
			verifierexploserjoueur();
			dessinerinterface();
			embeterjoueur();
			batch.end();
			
	
			camera.update(); 
		}
	}

	SpriteBatch batch;
	@Override
	public void resize(int width, int height) {}
	
	@Override
	public void show() {
		// Both calls parse external files as integers, so a missing file or non-numeric text
		// throws before any asset is loaded.
		updatemusiquevar();
		updatelangagevar();
		score=0; rand = new Random();
		
		batch = new SpriteBatch();
		route = new Sprite(new Texture(Gdx.files.internal("textures/route.png")));
		sol = new Texture(Gdx.files.internal("textures/sol.png"));

		joueur = new Sprite(new Texture(Gdx.files.internal("vehicules/voiture.png")));
		
		tableau = new Sprite(new Texture(Gdx.files.internal("interface/tableau.png")));//Texture des données
		scoreT = new Sprite(new Texture(Gdx.files.internal("interface/score.png")));//Score
		plaquette = new Sprite(new Texture(Gdx.files.internal("interface/plaquette.png")));//Plaquette
		explosion = new Sprite(new Texture(Gdx.files.internal("animations/explosion.png")));//Explosion

		voiture1 = new Sprite(new Texture(Gdx.files.internal("vehicules/voiture1.png")));
		voiture2 = new Sprite(new Texture(Gdx.files.internal("vehicules/voiture2.png")));
		voiture3 = new Sprite(new Texture(Gdx.files.internal("vehicules/voiture3.png")));
		voiture4 = new Sprite(new Texture(Gdx.files.internal("vehicules/voiture4.png")));

		police1 = new Sprite(new Texture(Gdx.files.internal("vehicules/police1.png")));//Voiture de Police
		police2 = new Sprite(new Texture(Gdx.files.internal("vehicules/police2.png")));//Voiture de Police
		police3 = new Sprite(new Texture(Gdx.files.internal("vehicules/police3.png")));//Voiture de Police

		avion = new Sprite(new Texture(Gdx.files.internal("vehicules/avion.png")));//Avion

		font = new BitmapFont();
		fps = new FPSLogger();
		scorefont = new BitmapFont();
		
		musique=Gdx.audio.newMusic(Gdx.files.internal("sons/musiquejeu.mp3")); 
		sonvoiture=Gdx.audio.newMusic(Gdx.files.internal("sons/voiture.mp3"));
		sonpolice = Gdx.audio.newSound(Gdx.files.internal("sons/police.mp3"));
		sonboom = Gdx.audio.newSound(Gdx.files.internal("sons/boom.mp3"));
		sonfreins = Gdx.audio.newMusic(Gdx.files.internal("sons/freins.mp3"));
		passageavion = Gdx.audio.newSound(Gdx.files.internal("sons/passageavion.mp3"));

		sonfreins.setLooping(true);
		sonvoiture.setLooping(true);
		


		camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.position.set(Gdx.graphics.getWidth()/2,Gdx.graphics.getHeight()/2, 0);
		camera.update();
		
		musique.setLooping(true);
	if(lancermusique == 1){	musique.play(); sonvoiture.play();}

		// The width is scaled but the height stays at 2048 px, which matches the i*2048 tiling in
		// dessinerdecor.
		route.setSize(xUnite(220),2048);
		
		joueur.setSize(xUnite(115), yUnite(80));

		voiture1.setSize(xUnite(115), yUnite(80));
		voiture2.setSize(xUnite(115), yUnite(80));
		voiture3.setSize(xUnite(115), yUnite(80));
		voiture4.setSize(xUnite(115), yUnite(80));
		
		
		police1.setSize(xUnite(90),yUnite(50));
		police2.setSize(xUnite(50),yUnite(90));
		police3.setSize(xUnite(90),yUnite(50));
		
		plaquette.setSize(xUnite(100), yUnite(100));
		tableau.setSize(xUnite(380), yUnite(190));
		scoreT.setSize(xUnite(390),yUnite(90));
		avion.setSize(xUnite(512), yUnite(256));

		
		plaquettes = 1500;
		vitesse = 60;

		// The plane waits off-screen at x -1000 until embeterjoueur sends it.
		avion.setPosition(-1000, 0);

		xScore = xUnite(45);
		yScore = yUnite(525);
		
		xJoueur = xUnite(220);
		yJoueur = yUnite(100);
		
		// Starting every obstacle 1000 below lets the first spawn check, which needs all of them
		// at least 100 under the player, pass at once.
		yVoiture1 = -1000;
		yVoiture2 = -1000;
		yVoiture3 = -1000;
		yVoiture4 = -1000;
		
		yPolice1 = -1000;
		yPolice2 = -1000;
		yPolice3 = -1000;


		timerslances = false;
		timeravionlance = false;
		explosionfaite = false;
		creationobstacleslance = false;
		timerdeplacementvoitureslance = false;
		continuer = true;
		exploserjoueur = false;
		explosionposdonnees = false;
		freine = false;
		
		pause = false;
		
		xcompteur = xUnite(250);
		ycompteur = yUnite(90);
		
		plaquette.setPosition(xUnite(20), yUnite(150));

		xtableau = xUnite(40);
		ytableau = 0;
		// Splits the sheet into 18 equal columns and keeps the first 13; at 1/13 s per frame one
		// loop lasts one second, just under the 1.05 s wait before the screen changes.
		TextureRegion[][] tmpexplosion = TextureRegion.split(explosion.getTexture(),(int)(explosion.getWidth()/18 ),(int)explosion.getHeight());
		tabRegionexplosion = new TextureRegion[13];
		for (int j = 0; j < 13; j++) {
			tabRegionexplosion[j] = tmpexplosion[0][j];
		}
		animationexplosion = new Animation<TextureRegion>(1/13f, tabRegionexplosion);
		tempsexplosion = 0f;

		Timer minuteur = new Timer();
		minuteurs.add(minuteur);
		TimerTask tache = new TimerTask() {
			@Override
			public void run() {
				if(!pause)score+=(vitesse/100);
			}
		};
		// Fires every millisecond from the start; since the task checks only pause, the score
		// stops growing while paused.
		minuteur.schedule(tache, 0, 1);
	}
	
	public void methodejoueur(){
		
		
		joueur.setPosition((float)(xJoueur),(float)(yJoueur));

		joueur.draw(batch);
		
		
		// The first call starts two timers: a speed ramp every 100 ms and a scroll every 1 ms.
		if (timerslances == false) {
			timerslances = true;
			Timer minuteur = new Timer();
			minuteurs.add(minuteur);
			TimerTask tache = new TimerTask() {
				// Counts ticks inside a speed band, and speed gains 1 only on every Nth tick.
				// Traced: below 100, +2 per tick, so 60 to 100 takes 20 ticks (2 s); 100–110, +1
				// per tick; 110–150, every 2nd tick; 150–160, every 4th; 160–180, every 6th;
				// 180–200, every 8th. At 200 or more no branch matches and the ramp stops.
				int i =0;
				@Override
				public void run() {
					if(!pause&&continuer) {
						if(vitesse<100){
							vitesse+=2;
						}
						else if(vitesse>=100&&vitesse<110){
							vitesse++;
						}
						else if(vitesse>=110&&vitesse<150){
							i++;
							if(i==2){
								i = 0;
								vitesse++;}
							else if(i>2){
								i = 0;
							}

						}
						
						else if(vitesse>=150&&vitesse<160){
							i++;
							if(i==4){
								i=0;
								vitesse++;
							}
							else if(i>4){
								i = 0;
							}
						}
						
						else if(vitesse>=160&&vitesse<180){
							i++;
							if(i==6){
								i = 0;
								vitesse++;
							}
							else if(i>6){
								i = 0;
							}
						}
						
						else if(vitesse>=180&&vitesse<200){
							i++;
							if(i==8){
								i = 0;
								vitesse++;}
							else if(i>8){
								i = 0;
							}
						}
					}
				}
			};
			minuteur.schedule(tache, 0, 100);
			Timer minuteur2 = new Timer();
			minuteurs.add(minuteur2);
			TimerTask tache1 = new TimerTask() {
				@Override
				public void run() {
					if(!pause) {	
					// Every 1 ms the player, camera, speed readout, pad gauge, dashboard and score
					// box climb by the same yUnite(vitesse/220), so the interface keeps its place
					// on screen; at 220 km/h the step is yUnite(1).
					yJoueur+=(yUnite((float)(vitesse/220)));
					camera.position.y+=(yUnite((float)(vitesse/220)));
					ycompteur+=(yUnite((float)(vitesse/220)));
					
					plaquette.setPosition(plaquette.getX(), plaquette.getY()+(yUnite((float)(vitesse/220))));
					tableau.setPosition(xUnite(55),tableau.getY()+(yUnite((float)(vitesse/220))));
					
					yScore +=(yUnite((float)(vitesse/220)));
					// Recale toute la scene vers le bas pour rester dans des coordonnees bornees
					if(yJoueur >= 9000){
		
						// Every world y value moves by the same 8850, so relative positions and
						// collisions are unchanged; for example yJoueur 9003 becomes 153.
						yJoueur-=8850;
						camera.position.y-=8850;
						ycompteur-=8850;
						plaquette.setPosition(plaquette.getX(), plaquette.getY()-8850);
						tableau.setPosition(tableau.getX(),tableau.getY()-8850);
						avion.setPosition(avion.getX(), avion.getY()-8850);
						yScore-=8850;
						yVoiture1-=8850;
						yVoiture2-=8850;
						yVoiture3-=8850;
						yVoiture4-=8850;
						yPolice1-=8850;
						yPolice2-=8850;
						yPolice3-=8850;
					}
					
				}
			}};
			minuteur2.schedule(tache1, 0, 1);
	}
		// Each frame the screen is touched, speed drops by 2 and the pads wear: by 1 between 4 and
		// 200 km/h, by 0.5 at 200 or more, and by 0.1 below 4. With the pads at 0, braking does
		// nothing and the brake sound stops.
		if(Gdx.input.isTouched()){
			if(vitesse > 0 ){
				if(plaquettes> 0){
				vitesse-=2;
				if(vitesse>=4&&vitesse<100){
					plaquettes --;
				}else if(vitesse>=100&&vitesse<200){
					plaquettes --;
				}else if(vitesse>=200){
					plaquettes-=0.5;
				}else
				plaquettes-=0.1;
				if(!freine && lancermusique == 1)sonfreins.play();
				if(vitesse > 30) freine = true;
				}else{
					sonfreins.stop();
					freine = false;
	}}}
			else { 
				sonfreins.stop();
			freine = false;
	}
		
			direction();}

	
	/**
	 * Tilting left (accelerometer X above 0.5) or holding Q moves the car left by a step that
	 * grows with the speed band: 1, 2 or 3 plus the tilt. At exactly 100 or 200 km/h, or at 5 or
	 * less, no band matches and only the Q step applies.
	 */
	public void direction(){
	if(Gdx.input.getAccelerometerX() > 0.5 ||Gdx.input.isKeyPressed(Input.Keys.Q)){
			
			if(vitesse < 100 && vitesse > 5 ){
				xJoueur-=(xUnite(Gdx.input.getAccelerometerX()*1 + 1));
		
			}else if(vitesse < 200 && vitesse > 100){
				xJoueur-=(xUnite(2 + Gdx.input.getAccelerometerX()*1));
			}
			
			else if(vitesse > 200){
				xJoueur-=(xUnite(3 + Gdx.input.getAccelerometerX()*1));
				}
		
			// The key adds a fixed xUnite(4) on top of any tilt step.
			if(Gdx.input.isKeyPressed(Input.Keys.Q)) xJoueur-=(xUnite(4));
			
		}
		if(Gdx.input.getAccelerometerX() < -0.5 || Gdx.input.isKeyPressed(Input.Keys.D) ){
			if(vitesse < 100 && vitesse > 5 ){
				// The square root of the square is the absolute tilt, which turns the negative
				// right-tilt reading into a positive step.
				xJoueur+=(xUnite((float)(1 + Math.sqrt(Gdx.input.getAccelerometerX()*Gdx.input.getAccelerometerX())*1)));		
			}else if(vitesse < 200 && vitesse > 100){
				xJoueur+=(xUnite((float)(2 + Math.sqrt(Gdx.input.getAccelerometerX()*Gdx.input.getAccelerometerX())*1)));

			}
			else if(vitesse > 200){
				xJoueur+=(xUnite((float)(3 + Math.sqrt(Gdx.input.getAccelerometerX()*Gdx.input.getAccelerometerX())*1)));
				
				}
		

			if(Gdx.input.isKeyPressed(Input.Keys.D)) xJoueur+=(xUnite(4));
		}

		}
	
	public void dessinerdecor(){

		
		// Tiles 128 px ground squares across twice the screen width and 80 rows high (10240 px).
		// Below it, five 2048 px road copies give the same height, enough for the range kept by
		// the 9000 rebase.
		for(int i = 0 ; i < Gdx.graphics.getWidth()*2/128 ; i++){
			for(int i1 = 0 ; i1 < 80 ; i1++){
			batch.draw(sol,i*128,i1*128);}
		}
			
	for(int i = 0 ; i < 5 ; i++){
		route.setPosition(xUnite(140),i*2048);
		route.draw(batch);
	}
}
	
	public void dessinerinterface(){

		tableau.draw(batch);
		// Rescales the font each frame so the text size follows the screen size.
		font.getData().setScale(xUnite(1.5f), yUnite(1.5f));
		font.draw(batch, (int) vitesse + " km/h", tableau.getX()+xUnite(155), tableau.getY()+yUnite(70));
		afficherscore();
		
		plaquette.draw(batch);
		
		// Shows pad stock as a percentage cut to two decimals: 1234 pads gives 82.2666…, times 100
		// is 8226.66, truncated to 8226, so "82.26%".
		font.draw(batch, (int)((((plaquettes/1500)*100)*100))/100.0 + "%", plaquette.getX()+xUnite(15), plaquette.getY()+yUnite(50));
		
		
	
	}
	
	public void gestioncollisions(){
		// Clamps the car between the road edges at xUnite(133) and xUnite(304), with a short
		// vibration on contact.
		if(xJoueur <= xUnite(133)){xJoueur=xUnite(133);Gdx.input.vibrate(10);}
		else if(xJoueur >= xUnite(304)){xJoueur=xUnite(304);Gdx.input.vibrate(10);}
		// Boxes are measured from each car's bottom-left corner. Car 1 hits when the player's x
		// lies between x1 − xUnite(45) and x1 + xUnite(37) and its y is within yUnite(48) either
		// way. Cars parked at x −1000 fall far outside.
		if (xJoueur < xVoiture1 + xUnite(37) && yJoueur < yVoiture1 + yUnite(48) && xJoueur > xVoiture1 - xUnite(45) && yJoueur > yVoiture1 - yUnite(48)||
			xJoueur < xVoiture2 + xUnite(37) && yJoueur < yVoiture2 + yUnite(48) && xJoueur > xVoiture2 - xUnite(40) && yJoueur > yVoiture2 - yUnite(48)||
			xJoueur < xVoiture3 + xUnite(37) && yJoueur < yVoiture3 + yUnite(48) && xJoueur > xVoiture3 - xUnite(40) && yJoueur > yVoiture3 - yUnite(48)||
			xJoueur < xVoiture4 + xUnite(37) && yJoueur < yVoiture4 + yUnite(48) && xJoueur > xVoiture4 - xUnite(40) && yJoueur > yVoiture4 - yUnite(48))
						
			exploserjoueur = true;
		
		// The police boxes differ because police2 is sized upright (50 by 90) while police1 and
		// police3 are sized lying (90 by 50).
		if (xJoueur < xPolice1 + xUnite(65) && yJoueur < yPolice1 + yUnite(20) && xJoueur > xPolice1 - xUnite(90) && yJoueur > yPolice1 - yUnite(73)
		|| xJoueur < xPolice2 + xUnite(33) && yJoueur < yPolice2 + yUnite(45) && xJoueur > xPolice2 - xUnite(45) && yJoueur > yPolice2 - yUnite(67)
		|| xJoueur < xPolice3 + xUnite(60) && yJoueur < yPolice3 + yUnite(20) && xJoueur > xPolice3 - xUnite(35) && yJoueur > yPolice3 - yUnite(73)
				)
			exploserjoueur = true;}
	
	public void verifierexploserjoueur(){
		if(exploserjoueur){
			
			if(!explosionposdonnees){
			// On the first crash frame, stores where the player was, stops the engine loop and
			// plays the boom once.
			explosionposdonnees=true;xExplosion = xJoueur;yExplosion = yJoueur; sonvoiture.stop(); if(lancermusique==1)sonboom.play();}
			tempsexplosion += Gdx.graphics.getDeltaTime();
			regionCouranteexplosion = animationexplosion.getKeyFrame(tempsexplosion, true);
			// Trims the current frame to 128 by 128 from its own origin.
			regionCouranteexplosion.setRegion(regionCouranteexplosion, 0, 0, 128, 128);
			batch.draw(regionCouranteexplosion, (float) xExplosion-20, (float) yExplosion);
			continuer = false;
			vitesse = 0;
			// Moving the player to −1000 hides it. Zero speed halts the scroll task, since its
			// step depends on vitesse, and clearing continuer stops traffic drawing.
			xJoueur = -1000;
			yJoueur = -1000;
			Gdx.input.vibrate(2000);
			// After 1.05 s of explosion, stops the music and opens the Score screen with the final
			// score.
			if(tempsexplosion>=1.05){

				musique.stop();
				game.setScreen(new Score(game, score,false));
			}
		}
	}
	
	public void creerobstacles(){
		if (continuer == true ) {
			if (creationobstacleslance == false){
				creationobstacleslance = true;
				Timer minuteur = new Timer();
				minuteurs.add(minuteur);
				TimerTask tache = new TimerTask() {
					@Override
					public void run() {
						if(!pause){
						// combinaison 1–10 picks a pattern: car 1 on 1, 2, 3, 4 and 6; car 2 on 1,
						// 2 and 5; car 3 on 1, 3, 4 and 7; car 4 on 5, 6 and 7; police on 8, 9 and
						// 10, two of the three cars each time. A wave is placed only when every
						// obstacle is at least 100 below the player.
						int combinaison = rand.nextInt(10) + 1;

								if(yVoiture1 <= yJoueur - 100 && yVoiture2 <= yJoueur - 100 && yVoiture3 <= yJoueur - 100&&yPolice1 <= yJoueur - 100&&yPolice2 <= yJoueur - 100&&yPolice3 <= yJoueur - 100&&yVoiture4<=yJoueur - 100){
										
									// Parks everything off the road before the new pattern fills
									// some lanes.
									xVoiture1 = -1000;
									xVoiture2 = -1000;
									xVoiture3 = -1000;
									xVoiture4 = -1000;

									xPolice1 = -1000;
									xPolice2 = -1000;
									xPolice3 = -1000;
								if(combinaison == 1 || combinaison==2 || combinaison==3||combinaison==4||combinaison==6) {	
									// Car 1 appears 601 to 1100 ahead, car 2 701 to 1200, and cars
									// 3 and 4 901 to 1400.
									int distancealea = rand.nextInt(500) + 1 + 600;

									xVoiture1 = xUnite(145);
									yVoiture1 = yJoueur + distancealea;
									System.out.println("Voiture 1 dessin\ufffde \ufffd x:"+ xVoiture1 + " y:"+ yVoiture1);
								}
								if(combinaison == 1||combinaison==2||combinaison ==5) {
									int distancealea = rand.nextInt(500) + 1 + 700;
									xVoiture2 = xUnite(220);
									yVoiture2 = yJoueur + distancealea;
									System.out.println("Voiture 2 dessin\ufffde \ufffd x:"+ xVoiture2 + " y:"+ yVoiture2);}
								if(combinaison==1 || combinaison==3 ||combinaison==4||combinaison==7){
									int distancealea = rand.nextInt(500) + 1 + 900;
									xVoiture3 = xUnite(290);
									yVoiture3 = yJoueur + distancealea;
									System.out.println("Voiture 3 dessin\ufffde \ufffd x:"+ xVoiture3 + " y:"+ yVoiture3);}
								if(combinaison==5 || combinaison==6 || combinaison==7){
									int distancealea = rand.nextInt(500) + 1 + 900;
									// Lane for car 4: pattern 5 picks left or right at random;
									// pattern 6 takes the right lane because car 1 holds the left;
									// pattern 7 takes the left because car 3 holds the right.
									if(combinaison == 5){
									int voie = rand.nextInt(2)+1;
									if(voie==1)xVoiture4 = xUnite(145);
									else if(voie ==2)xVoiture4 = xUnite(290);
									}else if(combinaison ==6) xVoiture4 = xUnite(290);
									else if(combinaison ==7) xVoiture4 = xUnite(145);
									yVoiture4 = distancealea + yJoueur;
									System.out.println("Voiture 4 dessin\ufffde \ufffd x:"+ xVoiture4 + " y:"+ yVoiture4);}
								if(combinaison == 9 || combinaison == 10 ){
									// Police appear 2000 ahead and stay still, since
									// deplacementvoitures moves only the four cars and the plane.
									xPolice1 = xUnite(130);
									yPolice1 = yJoueur + 2000;
									System.out.println("Voiture de Police 1 dessin\ufffde \ufffd x:"+ xVoiture3 + " y:"+ yVoiture3);
									if(lancermusique == 1)sonpolice.play();
								}
								if(combinaison == 8 || combinaison == 10 ){
										xPolice2 = xUnite(227);
										yPolice2 = yJoueur + 2000;
										System.out.println("Voiture de Police 2 dessin\ufffde \ufffd x:"+ xVoiture3 + " y:"+ yVoiture3);
										if(lancermusique == 1)sonpolice.play();
									}
								if(combinaison == 8 || combinaison == 9 ){
									xPolice3 = xUnite(280);
									yPolice3 = yJoueur + 2000;
									System.out.println("Voiture de Police 3 dessin\ufffde \ufffd x:"+ xVoiture3 + " y:"+ yVoiture3);
									if(lancermusique == 1)sonpolice.play();
								}
								// Each new wave gets fresh random car speeds.
								changervitessevoitures();
							}}
						}
				};
				minuteur.schedule(tache, 0, 500);
	
			}
			
			voiture1.setPosition((float)xVoiture1, (float)yVoiture1);
			voiture2.setPosition((float)xVoiture2, (float)yVoiture2);
			voiture3.setPosition((float)xVoiture3, (float)yVoiture3);
			voiture4.setPosition((float)xVoiture4, (float)yVoiture4);
			police1.setPosition((float)xPolice1, (float)yPolice1);
			police2.setPosition((float)xPolice2, (float)yPolice2);
			police3.setPosition((float)xPolice3, (float)yPolice3);

			voiture1.draw(batch);
			voiture2.draw(batch);
			voiture3.draw(batch);
			voiture4.draw(batch);
			police1.draw(batch);
			police2.draw(batch);
			police3.draw(batch);
			// A car more than 1500 ahead is moved behind the player, which helps the spawn check
			// above pass sooner.
			if (yVoiture1 > yJoueur +1500) yVoiture1=yJoueur- 1200;
			if (yVoiture2 > yJoueur +1500) yVoiture2 = yJoueur-700;
			if (yVoiture3 > yJoueur +1500) yVoiture3 = yJoueur - 500;
			if (yVoiture4 > yJoueur +1500 ) yVoiture4 = yJoueur - 500;


			deplacementvoitures();
	
		}
	}
	
	public void changervitessevoitures(){
		Random rand = new Random();
		// Cars 1–3 get 30 to 99 and car 4 gets 30 to 119, so the player closes on any car slower
		// than vitesse.
		VitesseVoiture1 = rand.nextInt(70 ) + 30;
		VitesseVoiture2 = rand.nextInt(70 ) + 30;
		VitesseVoiture3 = rand.nextInt(70 ) + 30;
		VitesseVoiture4 = rand.nextInt(90) + 30;
	}
	
	boolean timerdeplacementvoitureslance;
	
	public void deplacementvoitures() {
	
		if(timerdeplacementvoitureslance == false) {
			timerdeplacementvoitureslance = true;
			Timer minuteur = new Timer();
			minuteurs.add(minuteur);
			TimerTask tache = new TimerTask() {
			@Override
			public void run() {
				// Uses the same step formula as the player's scroll, so the closing rate is the
				// speed difference: player 150 against car 50 closes yUnite(100/220) per tick. The
				// plane climbs 1.2 px per tick.
				yVoiture1+=yUnite((float)(VitesseVoiture1/220));
				yVoiture2+=yUnite((float)(VitesseVoiture2/220));
				yVoiture3+=yUnite((float)(VitesseVoiture3/220));
				yVoiture4+=yUnite((float)(VitesseVoiture4/220));
				avion.setPosition(avion.getX(), avion.getY()+1.2f);

			}
		};
		minuteur.schedule(tache, 0, 1);
	}
}
	
	public void afficherscore(){
		// Pads the score to six digits, right-aligned with leading zeros. The substring calls fill
		// a–f from the left, then the length branch shifts the digits right: 1234 becomes
		// 0,0,1,2,3,4. Longer scores show their first six digits.
		String scoreS = String.valueOf((int)score);
		String a,b,c,d,e,f;
		try {f = scoreS.substring(5,6);}catch (Exception e1) {f="0";}
		try {e = scoreS.substring(4,5);}catch(Exception e1) {e="0";}
		try {d = scoreS.substring(3,4);}catch(Exception e1) {d="0";}
		try {c = scoreS.substring(2,3);}catch(Exception e1) {c="0";}
		try {b = scoreS.substring(1,2);}catch(Exception e1) {b="0";}
		try {a = scoreS.substring(0,1);}catch(Exception e1) {a="0";}
		if(scoreS.length() == 1) {f=a;e="0";d="0";c="0";b="0";a="0";}
		else if(scoreS.length() == 2) {f=b;e=a;d="0";c="0";b="0";a="0";}
		else if(scoreS.length() == 3) {f=c;e=b;d=a;c="0";b="0"; a="0";}
		else if(scoreS.length() == 4) {f=d;e=c;d=b;c=a;b="0";a="0";}
		else if(scoreS.length() == 5) {f=e;e=d;d=c;c=b;b=a;a="0";}
		scoreT.setPosition((float)xScore, (float)yScore);
		scoreT.draw(batch);
		scorefont.getData().setScale(xUnite(1.5f), yUnite(1.5f));
		scorefont.draw(batch,a, (float)xScore+xUnite(43), (float)yScore+yUnite(43));
		scorefont.draw(batch,b, (float)xScore+xUnite(102), (float)yScore+yUnite(43));
		scorefont.draw(batch,c, (float)xScore+xUnite(158), (float)yScore+yUnite(43));
		scorefont.draw(batch,d, (float)xScore+xUnite(218), (float)yScore+yUnite(43));
		scorefont.draw(batch,e, (float)xScore+xUnite(275), (float)yScore+yUnite(43));
		scorefont.draw(batch,f, (float)xScore+xUnite(330), (float)yScore+yUnite(43));
	}
	
	/**
	 * Once started, the plane task rolls 1 in 100 each second; on a hit it places the plane at the
	 * left edge 600 below the player, and the traffic timer moves it up. The plane is parked again
	 * once it is more than 1200 above or 600 below the player.
	 */
	public void embeterjoueur(){ if(continuer){
		if(timeravionlance == false ){
			timeravionlance = true;
			 Timer minuteur = new Timer();
			 minuteurs.add(minuteur);
			 	TimerTask tache = new TimerTask() {
			 		int chance;
					@Override
					public void run() {
						chance = rand.nextInt(100) + 1;
						if(chance==100){
							System.out.println("Avion envoy\u00e9 !");
							avion.setPosition(xUnite(1), joueur.getY()-600);
							if(lancermusique == 1)passageavion.play();
							
					// The timer cancels itself only on a sending tick that finds the race stopped.
					if(continuer == false ) minuteur.cancel();}
					}
			 	};
				minuteur.schedule(tache, 0, 1000);

			}
		if(avion.getY() > joueur.getY() +1200 || avion.getY() < joueur.getY()-600) avion.setPosition(-1000, 0);
		avion.draw(batch);
		}}
	
	@Override
	public void hide() {
		// hide() pauses without zeroing the speed, unlike pause(). The race is left for good: its
		// timers stop, and what it loaded is released once render() has drawn this last frame.
		continuer = false;musique.pause();
		pause = true;
		for (Timer minuteur : minuteurs) minuteur.cancel();
		Gdx.app.postRunnable(this::dispose);}
	
	@Override
	public void pause() {
		// Unlike hide(), this zeroes the speed, so after resume() the ramp restarts from 0.
		vitesse = 0;
		continuer = false;musique.pause();
		pause = true;}
	
	@Override
	public void resume() { if(lancermusique==1)musique.play();
	continuer = true;
	pause = false;}
	
	@Override
	public void dispose() {sol.dispose();
	batch.dispose();
	font.dispose();
	scorefont.dispose();
	passageavion.dispose();
	sonvoiture.dispose();
	sonpolice.dispose();
	sonboom.dispose();
	sonfreins.dispose();
	musique.stop();
	musique.dispose();
	for (Sprite sprite : new Sprite[] {route, joueur, tableau, scoreT, plaquette, explosion, voiture1, voiture2, voiture3, voiture4, police1, police2, police3, avion})
		sprite.getTexture().dispose();
}
	
	/**
	 * Scales a design x to pixels: on a 1080 px-wide screen, xUnite(220) = 1080 * 220 / 480 = 495.
	 */
	public float xUnite(float x){
		return Gdx.graphics.getWidth() * x / 480;
	}
	public float yUnite(float y){
		return Gdx.graphics.getHeight() * y / 620;
	}
	public void updatemusiquevar(){
		// A value of 1 enables music and sounds for the race.
		lancermusique = Integer.parseInt(Gdx.files.external("musique").readString());	
	}
	public void updatelangagevar(){
		langage =Integer.parseInt(Gdx.files.external("langage").readString());	
	}
	
}
