package com.talleno.AirControl;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Game logic without rendering: the aircraft list, collision checks, the game state machine,
 * landing geometry and the save string.
 */
public class GameClass {
	/** Vzdialenost, kde sa oznaci, ze hrozi zrazka. */
	private final static int colision_range = 160;
	/** Vzdialenost, pri ktorej sa letadla zrazia. */
	private final static int colision_crash = 40;
		
	public static final String INTEND_MAP = "MAP";
	public static final int GAME_RUNNING = 0, GAME_PAUSED = 1, GAME_OVER = 2, GAME_RESTARTING = 3, GAME_ALMOST_OVER = 4;
	
	public static final String MAP_PREFIX = "map";
	public static final int NO_MAP = -1;
	
	public List<Entita> letadla;										// Zoznam letadiel
	public float colision_circle = 0;
	public int aircrafts_landed = 0;									// Kolko uz pristalo
	/**
	 * game_state starts at -1 so the first setGameState call never matches the current state and
	 * is not ignored.
	 */
	private int maxWidth = 0, maxHeight = 0, map_id = 1, selected_id = -1,
				global_Y_move = 0, game_state = -1, game_state_before_save = 0;
	
	private boolean double_speed = false;
	
	public final GameInterface gameInterface; 
	
	
	public GameClass(GameInterface i){
		letadla = new ArrayList<Entita>();							// Zoznam letadiel
		gameInterface = i;
	}
	
	/** Pripravi hru na spustenie. Rozhodne ci sa spusti predchadzajuca hra alebo zacne mapa
	 * @param mapID Cislo existujuceho levelu 
	 */
	public void readyToRun(int mapID){
		// A saved game takes priority; mapID is used only when nothing could be loaded.
		if (!loadSavedGame())
			setMap(mapID);
		
		// A loaded game that already contained a crash stays GAME_OVER.
		if (getGameState() != GAME_OVER)
			setGameState(GAME_RUNNING);
	}
	
	/** Nastavi mapu */
	private void setMap(int new_id){
		// Ids outside 1..5 are ignored and the previous map stays.
		if (new_id >= 1 && new_id <= 5)
			map_id = new_id;
	}
	
	/** Vrati nacitanu mapu */
	public int getMap(){
		return map_id;
	}
	
	/** Hodnota posunu mapy */
	public void setGlobalYMove(int y){
		global_Y_move = y;
	}
	
	/** Ak bolo kliknute na letadlo, akom ma oznacit */
	public void selectEntita(int id){
		selected_id = id;
	}
	
	/** Ak bolo kliknute na none, tak reset selekcie */
	public void UnselectEntita(){
		selected_id = -1;
	}
	
	/** Vrati id oznaceneho objektu, alebo -1 ak nic nie je oznacene */
	public int getSelectedEndtitaId(){
		return selected_id;
	}
	
	/** Nastav maximalne dimenzie plochy. To je treba pre logiku relativnych hodnot s dimenziou letadla */
	public void setMaxDimensions(int maxW, int maxH){
		maxWidth = maxW;
		maxHeight = maxH;		
	}
	
	public int getMaxWidth(){
		return maxWidth;
	}
	
	public int getMaxHeight(){
		return maxHeight;		
	}
	
	public boolean isDoubleSpeed(){
		return double_speed;
	}
	
	public void changeDoubleSpeed(){
		// Speed can no longer be toggled once a crash has happened.
		if (game_state != GAME_OVER && game_state != GAME_ALMOST_OVER)
			double_speed = !double_speed;
	}
	
	/**
	 * True when any aircraft is strictly closer than 200 to position; false for an empty list.
	 */
	public boolean checkCrash200(Vector2 position){
		for (int i=0;i<letadla.size();i++)
			if (letadla.get(i).getDistangeFrom(position) < 200)
				return true;
		return false;
	}
	
	/** Skontroluje vsetky letadla ci sa nedostanu do kolizie. A ak ano, tak hru "ukonci"
	 */
	public void checkColisions(){
		for (int l=0;l<letadla.size();l++){
			Entita Aero = letadla.get(l);
			
			// An explosion state of 3 or more ends the game.
			if (Aero.getExplosionState()>=3)
				setGameState(GAME_OVER);
			
			// Najde najblizsie letadlo vo vzduchu
			double min_size = 1000000000, new_distance;
			int crashTo = -1;
			// Only aircraft above height 0.8 that are on the map and not exploding are compared.
			// Others keep min_size 1e9.
			if (Aero.getZ()>0.8 && Aero.isOnMap() && Aero.getExplosionState()<0)
			for (int i=0;i<letadla.size();i++){
				if (i!=l && letadla.get(i).getZ()>0.8 && letadla.get(i).getExplosionState()<0){
					new_distance = Aero.getDistangeFrom(letadla.get(i).getVector2());
					if (new_distance < min_size){
						min_size = new_distance;
						crashTo = i;
					}
				}
			}
			
			// Distance below 40 is a crash, below 160 a warning. For example, 100 gives state 1.
			if (min_size < colision_crash){					// Rozbil sa?
				Aero.setCrashState(Entita.CRASH_STATE_YES);						// Predopokladatelne by mala byt 2
				setGameState(GAME_ALMOST_OVER);
				// The list shrinks here; the loop reads size() again on each pass, and steps back
				// when the removed aircraft came before this one so that none is skipped.
				if (crashTo >=0 && crashTo < letadla.size()){
					letadla.remove(crashTo);				// Aby vybuxol iba raz
					if (crashTo < l)
						l--;
				}
				
			} else if (min_size < colision_range)			// Riziko kolizie?
				Aero.setCrashState(Entita.CRASH_STATE_WARNING);
			else
				Aero.setCrashState(Entita.CRASH_STATE_NO);
			
		}
	}
	
	/** Ulozi hru cez gameInterface, alebo ulozenu hru zmaze.
	 */
	public void saveGame(){
		// While the game runs the state is saved. After a crash it is kept only if
		// aircrafts_landed beats the stored score for the map; otherwise it is cleared.
		if (!(game_state==GAME_ALMOST_OVER || game_state==GAME_OVER) || gameInterface.getScore(map_id) < aircrafts_landed){
			// |_verzia_|_mapid_|_landed_|_max_x_|_max_y_
			String out_string = String.format(Locale.US,"1|%d|%d|%d|%d",map_id,aircrafts_landed,maxWidth,maxHeight);

			// Vypise vsetky aerika
			for (int i=0;i<letadla.size();i++){
				// ZAPIS ENTITU
				// _x_*_y_*_z_*_type_*_angle_*_crash_*_toAirport_
				out_string += String.format(Locale.US,"|%.3f*%.3f*%.3f*%d*%d*%d*%d*",letadla.get(i).getX(),letadla.get(i).getY(),letadla.get(i).getZ(),letadla.get(i).getType(),Math.round(letadla.get(i).getAngle()),letadla.get(i).getCrashState(),(letadla.get(i).isFlyingToAirport()?1:0));
				// ZAPIS DOTYKOV
				for (int j=0;j<letadla.get(i).path_vector.size();j++)
					out_string += String.format(Locale.US,"%.3f$%.3f$",letadla.get(i).path_vector.get(j).x,letadla.get(i).path_vector.get(j).y);
			}
	
			gameInterface.saveGameState(out_string);
		} else
			gameInterface.clearGameState();
	}
	
	/** Nacita hru z ulozeneho retazca
	 */
	private boolean loadSavedGame(){
		
		String input = gameInterface.loadGameState();
		if (input == null)
			return false;
		
		gameInterface.debug("LOAD:");
		gameInterface.debug(input);
		// |_verzia_|_mapid_|_landed_|_max_x_|_max_y_|_entita_|_entita_|_.._
		String [] Level1 = input.split(Pattern.quote("|"));
		// Fewer than five header fields means the save is rejected. Number fields that do not
		// parse throw instead of returning false.
		if (Level1.length < 5)
			return false;
		
		if (Integer.parseInt(Level1[0])!=1)
			return false;
		
		setMap(Integer.parseInt(Level1[1]));
		aircrafts_landed = Integer.parseInt(Level1[2]);
		System.out.println("MAX DIM: "+Level1[3]+"; "+Level1[4]);
		// Dimensions are restored before the entities because each Entita is built with them.
		setMaxDimensions(Integer.parseInt(Level1[3]),Integer.parseInt(Level1[4]));
		
		boolean gameIsOver = false;
		// Nacitaj entity zo zoznamu
		for (int x=5;x<Level1.length;x++){
			String [] Level2 = Level1[x].split(Pattern.quote("*"));
			
			// Entities with fewer than 7 fields are skipped.
			if (Level2.length < 7)
				continue;
			
			// Nacitaj dotyky zo zoznamu
			List<Vector2> new_path_vector = new ArrayList<Vector2>();							// Ulozene dotyky
			for (int y=7;y<Level2.length;y++){
				String [] Level3 = Level2[y].split(Pattern.quote("$"));
				// Points are read as x,y pairs; an odd value left over is dropped.
				for (int k=0;k+1<Level3.length;k+=2)
					new_path_vector.add(new Vector2(Float.parseFloat(Level3[k]),Float.parseFloat(Level3[k+1])));
			}
			
			// Pridaj entitu
			letadla.add(new Entita(new Vector2(Float.parseFloat(Level2[0]),Float.parseFloat(Level2[1])),new Vector2(maxWidth,maxHeight),Float.parseFloat(Level2[2]),Integer.parseInt(Level2[3]),Integer.parseInt(Level2[4]),Integer.parseInt(Level2[5]),Integer.parseInt(Level2[6]),new_path_vector));
			// Crash state 2 in a save means the saved game had already crashed.
			if (Integer.parseInt(Level2[5])==Entita.CRASH_STATE_YES)
				gameIsOver = true;
		}
		if (gameIsOver){
			gameInterface.debug("THIS IS OVER");
			setGameState(GAME_OVER);
		}

		return true;
	}

	
	/** Vrati ciaru od pristavacieho bodu ku koncu letiska. Ak sa neda pristat, vrati null !
	 * @param AIRTYPE typ aerika
	 */
	public lineClass lineCheckAirport(int AIRTYPE, Vector2 line_start, Vector2 line_end){
		
		lineClass out = null;
		
		// These tables are rebuilt on each call so they follow the current global_Y_move.
		int numberOfMap = 5;
		lineClass [] ariport_boeings = new lineClass[numberOfMap];
		lineClass [] ariport_praskovac = new lineClass[numberOfMap];
		// Only map 5 fills the second pad; on other maps it stays null, which the check at the
		// second pad relies on.
		Vector2 [][] ariport_helicoptera = new Vector2[numberOfMap][2];		// [5][2] Je tu kvoli tomu, ze niektore mapy maju 2 stojany pre helikopteru
		Vector2 [] praskovac_finish = new Vector2[numberOfMap];
		Vector2 [] boeing_finish = new Vector2[numberOfMap];		// Dojazd na poslednu cast
		
		// *** Mapa 1: Hlavna ****
		ariport_boeings[0] = new lineClass(new Vector2(375,710-global_Y_move),new Vector2(375,840-global_Y_move));
		ariport_praskovac[0] = new lineClass(new Vector2(795,470-global_Y_move),new Vector2(925,470-global_Y_move));
		ariport_helicoptera[0][0] = new Vector2(742,662-global_Y_move);
		boeing_finish[0] = new Vector2(575,775-global_Y_move);
		praskovac_finish[0] = new Vector2(860,670-global_Y_move);		
		// *** Mapa 2 ***
		ariport_boeings[1] = new lineClass(new Vector2(350,610-global_Y_move),new Vector2(430,500-global_Y_move));
		ariport_praskovac[1] = new lineClass(new Vector2(990,595-global_Y_move),new Vector2(990,720-global_Y_move));
		ariport_helicoptera[1][0] = new Vector2(935,520-global_Y_move);
		boeing_finish[1] = new Vector2(556,650-global_Y_move);
		praskovac_finish[1] = new Vector2(790,658-global_Y_move);
		
		// *** Mapa 3: NE viac ako 3 ****
		ariport_boeings[2] = new lineClass(new Vector2(185,610-global_Y_move),new Vector2(255,500-global_Y_move));
		ariport_praskovac[2] = new lineClass(new Vector2(930,475-global_Y_move),new Vector2(990,595-global_Y_move));
		ariport_helicoptera[2][0] = new Vector2(570,605-global_Y_move);
		boeing_finish[2] = new Vector2(390,655-global_Y_move);
		praskovac_finish[2] = new Vector2(780,635-global_Y_move);
		
		// *** Mapa 4: Krizovatky ****
		ariport_boeings[3] = new lineClass(new Vector2(640,680-global_Y_move),new Vector2(600,800-global_Y_move));
		ariport_praskovac[3] = new lineClass(new Vector2(700,455-global_Y_move),new Vector2(655,585-global_Y_move));
		ariport_helicoptera[3][0] = new Vector2(980,720-global_Y_move);
		boeing_finish[3] = new Vector2(812,795-global_Y_move);
		praskovac_finish[3] = new Vector2(865,570-global_Y_move);
		
		// *** Mapa 5: Potopa, daco HARD
		ariport_boeings[4] = new lineClass(new Vector2(430,740-global_Y_move),new Vector2(500,630-global_Y_move));
		ariport_praskovac[4] = new lineClass(new Vector2(960,630-global_Y_move),new Vector2(1000,750-global_Y_move));
		ariport_helicoptera[4][0] = new Vector2(300,430-global_Y_move);
		ariport_helicoptera[4][1] = new Vector2(960,840-global_Y_move); 
		boeing_finish[4] = new Vector2(605,765-global_Y_move);
		praskovac_finish[4] = new Vector2(840,730-global_Y_move);
		
		// Guards the map_id-1 indexing below.
		if (map_id < 1 || map_id > ariport_boeings.length)
			return null;
		
		// Pre aerika zoberie lajnu, vykona kontrolu ci dany aerik moze pristat (ariport_line) a vrati ciaru ku koncovemu bodu
		
		Vector2 finish_vector;
		lineClass airport_line;
		switch (AIRTYPE){
			// Any type other than 1 or 2 is treated as a helicopter. It lands only if the path
			// ends within 60 of a pad.
			default:	// Helikopter
					finish_vector = ariport_helicoptera[map_id-1][0];
					
					if (60 > Math.sqrt((line_end.x-finish_vector.x)*(line_end.x-finish_vector.x) + (line_end.y-finish_vector.y)*(line_end.y-finish_vector.y)))
						out = new lineClass(line_end, finish_vector);
					else {
						finish_vector = ariport_helicoptera[map_id-1][1];
						if (finish_vector !=null && 60 > Math.sqrt((line_end.x-finish_vector.x)*(line_end.x-finish_vector.x) + (line_end.y-finish_vector.y)*(line_end.y-finish_vector.y)))
							out = new lineClass(line_end, finish_vector);
						else
							out = null;
					}
					return out;
			case 2:	// Praskovac
					airport_line = ariport_praskovac[map_id-1];
					finish_vector = praskovac_finish[map_id-1];
					break;
			case 1:	// Boeing
					airport_line = ariport_boeings[map_id-1];
					finish_vector = boeing_finish[map_id-1];
					break;
		}
		

		// Ak ciara od zaciatku ku finish vectoru neprechadza letiskom, vrat nic
		if (getIntersect(airport_line,new lineClass(line_start, finish_vector)) == null)
			return null;
		
		// The drawn segment itself must also cross it. The returned line runs from that crossing
		// to the finish point.
		Vector2 out_intersect = getIntersect(airport_line,new lineClass(line_start, line_end));
		if (out_intersect == null)
			return null;
		
		return new lineClass(out_intersect,finish_vector);
	}
	
	public class lineClass{
		Vector2 start, end;
		public lineClass(Vector2 _start, Vector2 _end){
			start = _start;
			end=_end;
		}
	}
	
	/**
	 * Returns the crossing point of the two lines only if it lies inside both segments' bounding
	 * boxes with 5 of slack. For example, (0,0)-(10,10) and (0,10)-(10,0) give a denominator of
	 * 200 and the point (5,5).
	 */
	private Vector2 getIntersect(lineClass line_one, lineClass line_two) { 
	    Vector2 vector = null; 


	    double menovatel = ( line_two.start.x - line_two.end.x ) * ( line_one.start.y - line_one.end.y ) - 
	    			        ( line_two.start.y - line_two.end.y ) * ( line_one.start.x - line_one.end.x );


	    // Near-parallel lines are treated as not crossing.
	    if ( Math.abs( menovatel ) <= 0.01 ) { 
	        return vector; // neexistuje bod prislusejuci nim obom
	    }


        double newX  =   ( line_two.start.x * line_two.end.y - line_two.start.y * line_two.end.x ) *
        					( line_one.start.x - line_one.end.x ) -
                         ( line_one.start.x * line_one.end.y - line_one.start.y * line_one.end.x ) * 
	    				    ( line_two.start.x - line_two.end.x );
        newX /= menovatel;


        double newY = ( line_two.start.x * line_two.end.y - line_two.start.y * line_two.end.x ) * 
			              ( line_one.start.y - line_one.end.y ) - 
		              ( line_one.start.x * line_one.end.y - line_one.start.y * line_one.end.x ) * 
			              ( line_two.start.y - line_two.end.y );
		newY /= menovatel;

		if (newX > Math.max(line_two.start.x, line_two.end.x)+5
				|| newX < Math.min(line_two.start.x, line_two.end.x)-5
				|| newY > Math.max(line_two.start.y, line_two.end.y)+5	// Ak bol pravy kraj, horny kraj atd mimo danu plochu
				|| newY < Math.min(line_two.start.y, line_two.end.y)-5
				|| newX > Math.max(line_one.start.x, line_one.end.x)+5	// Ak bol pravy kraj, horny kraj atd mimo danu plochu
				|| newX < Math.min(line_one.start.x, line_one.end.x)-5
				|| newY > Math.max(line_one.start.y, line_one.end.y)+5	// Ak bol pravy kraj, horny kraj atd mimo danu plochu
				|| newY < Math.min(line_one.start.y, line_one.end.y)-5 
				)
			return null;
	    else	// ziskam hodnotu
	    	vector = new Vector2((float)newX,(float)newY);  

	    return vector;
	} 


	public int getGameState() {
		return game_state;
	}

	
	public void setGameState(int new_game_state) {
		if (new_game_state==game_state)
			return;
		
		// Logs the state being left.
		gameInterface.debug("STATE: "+game_state);
		
		// Po skonceni hry sa uz neda pauznut
		if ((game_state==GAME_OVER || game_state==GAME_ALMOST_OVER) && new_game_state == GAME_PAUSED) return;
		if (game_state==GAME_OVER && new_game_state==GAME_ALMOST_OVER) return;
		
		// Precitu odkial sa pauzol, kvoli unpause-u
		if (new_game_state == GAME_PAUSED)
			game_state_before_save = game_state;
		
		// Zmena stavu hry
		game_state = new_game_state;
		
		// game_state is already updated here, so saveGame sees GAME_ALMOST_OVER and applies its
		// score rule.
		if (game_state == GAME_ALMOST_OVER){
			double_speed = false;
			gameInterface.playSound(GameInterface.SOUND_CRASH);
			saveGame();
		}
		
		gameInterface.gameStateChanged(game_state);
	}
	
	/** Pauzne hru, alebo ju obnovi, ak uz je pauznuta */
	public void pauseResumeGame(){
		// Resume restores the state that was recorded when pausing.
		if (game_state == GAME_PAUSED)
			setGameState(game_state_before_save);
		else
			setGameState(GAME_PAUSED);
	}
		
}
