package com.talleno.AirControl;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One aircraft: position, per-tick direction vector, optional touch path, crash state, landing
 * state and Z.
 */
public class Entita {
	
	public static final int AEROPLAN_SIZE = 80;
	
	public static final int TYP_NOT_DEFINED = 0;
	public static final int TYP_BOEING = 1;
	public static final int TYP_PRASKOVACIE = 2;
	public static final int TYP_HELICOPTERA = 3;
	
	public static final int CRASH_STATE_NO = 0;
	public static final int CRASH_STATE_WARNING = 1;
	public static final int CRASH_STATE_YES = 2;

	public static final float MY_INFINITE = 1000000000;
	
	private Vector2 rotation_vector;
	/**
	 * Stays -1 until crashed. It becomes 0 on the first tick after the crash, then grows 1.1 per
	 * second.
	 */
	private double explosionState = -1;			// -1 nebol este crashnuty, 0 az 1 explodoval, inak explodoval

	/**
	 * Vrtula uhol
	 */
	public float vrtula_angle = 0;
	
	/**
	 * If user touch the aircraft, path vetcor will be attached here, else NULL (then aircraft will fly automatically)
	 */
	public List<Vector2> path_vector;
		
	// Whether the aircraft has already entered the map
	private boolean is_on_map = false;
	
	// Ak je crash_state rovny 1 = warning crash, 2 = crash
	private int crash_state = CRASH_STATE_NO;
	
	// Typ lietadla
	private int TYP = TYP_NOT_DEFINED;
	
	// Whether the aircraft is already on its final way to the airport
	private boolean is_flying_to_airport = false;
	
	// Map info to calculate off-screen
	private Vector2 map_info = new Vector2(0,0);
	
	// The PZ
	private Vector2 my_position = new Vector2(0,0);
	
	// Z position
	private float Z = 1;
	
	/**
	 * Crete new entity, ROTATION will be set also random
	 * @param new_map_info		Information about map
	 * @param new_my_position	Position to create
	 */
	public Entita(Vector2 new_map_info, Vector2 new_my_position) {
		Random r = new Random();
		
		// Keeps the passed vectors by reference. move() changes my_position in place, so the
		// caller's vector moves too.
		this.map_info = new_map_info;
		this.my_position = new_my_position;
		// Create new rotation
		this.setType(RandomAero.getRandomAero());
		// The vector starts as (0,-speed) from setType. It is rotated 65..114 degrees, or -25..24
		// when spawning above or below the map.
		int min = 65;
		if((new_my_position.y < 0) || (new_my_position.y > this.map_info.y)){
			min = -25;
		}
		this.rotation_vector.rotate(min + r.nextInt(50));
	}
	
	/**
	 * Create new entity with rotation
	 * @param new_poz - Start position from where to begin tracking (center of object!)
	 * @param new_map_info - Map boundaries
	 * @param new_angle - Start rotation
	 */
	public Entita(Vector2 new_poz, Vector2 new_map_info, float new_Z, int new_typ, int new_angle, int new_crash_state, int new_is_flying_to_airport, List<Vector2> new_path_vector){
		this.map_info = new_map_info;
		this.my_position = new_poz;
		
		// Calculate is on map
		if((this.my_position.x > 0) && (this.my_position.x < this.map_info.x) && (this.my_position.y > 0) && (this.my_position.y < this.map_info.y)){
			this.is_on_map = true;
		} else {
			this.is_on_map = false;
		}
		
		this.Z = new_Z;
		
		// Type will set also vector
		this.setType(new_typ);
		// The saved angle is the heading itself (getAngle), not a turn from setType's vector.
		this.rotation_vector.setAngle(new_angle);
		this.crash_state = new_crash_state;
		// Pristava na pristavaciu dohravku?
		this.is_flying_to_airport = (new_is_flying_to_airport == 1);
		
		this.path_vector = new_path_vector;
	}
	
	/**
	 * Set aeroplane type and reset its rotation vector to the type's speed
	 * @param new_typ Typ lietadla 1-3.
	 */
	private void setType(int new_typ){
		this.TYP = new_typ;
		// Speed by type: Boeing 3, type 2 is 2, all others 1.
		switch (this.TYP ) {
		case TYP_BOEING:
			this.rotation_vector = new Vector2(0, -3);
			break;
		case TYP_PRASKOVACIE:
			this.rotation_vector = new Vector2(0, -2);
			break;
		default:
			this.rotation_vector = new Vector2(0, -1);
			break;
		}
	}
	
	/**
	 * If is aeroplane on map?
	 * @return
	 */
	public boolean isOnMap(){
		return is_on_map;
	}
	
	/**
	 * Poloha Z osi lietadla.
	 * @return
	 */
	public float getZ(){
		return this.Z;
	}
	
	/**
	 * Nastavi novu polohu lietadla na osi Z
	 * @param newZ nova poloha lietadla
	 */
	public void setZ(float newZ){
		this.Z = newZ;
	}
	
	/**
	 * Vrati aktualny stav exploze
	 * @return -1 nebol este crashnuty, 0 az 1 explodoval, inak explodoval
	 */
	public double getExplosionState(){
		return this.explosionState;
	}
	
	/**
	 * Return "is problem" status
	 * @return
	 */
	public int getCrashState(){
		return crash_state;
	}
	
	/**
	 * 0 = Ok, 1 = warning,, 2 = yes
	 * @param new_crash_state
	 */
	public void setCrashState(int new_crash_state){
		// Once the state is CRASH_STATE_YES it is final, and later calls leave it unchanged.
		if(this.crash_state != CRASH_STATE_YES){
			this.crash_state = new_crash_state;
		}
	}
	
	/**
	 * Znamena to ze ide uz iba na pristavaciu dohravku
	 * @return is on last way to airport?
	 */
	public boolean isFlyingToAirport(){
		return is_flying_to_airport;
	}
	
	/**
	 * Set if flying to airport on last stage
	 * @param yeah
	 */
	public void FlyToAirport(boolean yeah){
		this.is_flying_to_airport = yeah;
	}
	
	/**
	 * Typ lietadla 1,2,3
	 * @return
	 */
	public int getType(){
		return this.TYP;
	}
	
	/**
	 * Get X position
	 * @return x position
	 */
	public double getX(){
		return this.my_position.x;
	}

	/**
	 * Get Y position
	 * @return y position
	 */
	public double getY(){
		return this.my_position.y;
	}
	/**
	 * Get XY position vector
	 * @return xy position
	 */
	public Vector2 getVector2(){
		return this.my_position;
	}
	
	/**
	 * Move entity by delta (in seconds) * multiplyr (no need to explain)
	 * @param delta
	 */
	public void move(double delta) {
		// Otoc vrtulu
		if(this.TYP == TYP_HELICOPTERA){
			// Propeller turns 2000 degrees per second, kept below 360.
			this.vrtula_angle = (float) (this.vrtula_angle + (delta * 2000)) % 360;
		}
		
		// Crashed or exploding aircraft no longer move; the else branch only advances the
		// explosion.
		if(!(this.crash_state == Entita.CRASH_STATE_YES) && !(this.explosionState >= 0)){
			// Ked nie je ziadna cesta nastavena
			if(this.path_vector == null){
				this.path_vector = new ArrayList<Vector2>();
			}
			
			// Ak lieta nahodne, zapocitaj koliziu so stenou
			if(this.path_vector.size() == 0){
				if ((this.my_position.x < 0)){
					this.rotation_vector.x =  Math.abs(this.rotation_vector.x); 
				}
				if ((this.my_position.x > this.map_info.x)){
					this.rotation_vector.x = -1 * Math.abs(this.rotation_vector.x);
				}
				if ((this.my_position.y < 0)){
					this.rotation_vector.y = Math.abs(this.rotation_vector.y);
				}
				if ((this.my_position.y > this.map_info.y)){
					this.rotation_vector.y = -1 * Math.abs(this.rotation_vector.y);
				}
			} else {
				// Ak je nastavena cesta, tak po nej leti k danemu bodu
				double diff_x =  this.path_vector.get(0).x - this.my_position.x;
				double diff_y =  this.path_vector.get(0).y - this.my_position.y;
				double distance_2_point = Math.sqrt((diff_x * diff_x) + (diff_y * diff_y));
				double vector_size;
				
				// Naviguj rotacny vektor na dany bod !
				switch (this.TYP ) {
				case TYP_BOEING:
					// Dividing the distance by the speed yields a vector of length speed aimed at
					// the waypoint. At distance 100, a Boeing gets length 3. Other types get 1.25
					// here, not the 1 set by setType.
					vector_size = distance_2_point / 3d;
					break;
				case TYP_PRASKOVACIE:
					vector_size = distance_2_point / 2d;
					break;
				default:
					vector_size = distance_2_point / 1.25d;
					break;
				}
				this.rotation_vector.x = (float) (diff_x / vector_size);
				this.rotation_vector.y = (float) (diff_y / vector_size);
				
				// POKIAL JE BLIZKO CIELA, CIEL VYMAZ
				if(Math.sqrt((diff_x * diff_x) + (diff_y * diff_y)) <= 40.0 ){
					this.path_vector.remove(0);
				}
			}
						
			// Ak uz pristava na posledny uzol
			if(this.is_flying_to_airport && (this.path_vector.size() <= 1)){
				this.Z = (float) Math.max(0.6, this.Z - (0.0075 * delta * 20.0) );
			}
			
			// Pohybuj sa ak treba
			if(!((this.path_vector.size() == 0) && (Entita.TYP_HELICOPTERA == this.TYP) && this.is_flying_to_airport)){
				// Distance per second is speed * 20, e.g. 60 for a Boeing.
				this.my_position.x += this.rotation_vector.x * delta * 20;
				this.my_position.y += this.rotation_vector.y * delta * 20;
			}
		
			// Calculate is on map
			if((this.my_position.x > 0) && (this.my_position.x < this.map_info.x) && (this.my_position.y > 0) && (this.my_position.y < this.map_info.y)){
				this.is_on_map = true;
			}
		} else {
			if(this.explosionState < 0){
				this.explosionState = 0;
			} else {
				this.explosionState += 1.1 * delta;
			}
		}
	}
	
	/**
	 * Return getDistangeFrom(point.x, point.y) <br/> If point is null, return 0
	 * @param point - polohovy vektor
	 * @return - vzialenost v pixeloch
	 */
	public double getDistangeFrom(Vector2 point){
		// A null point yields 0, not an error.
		return (point == null)?0:this.getDistangeFrom(point.x, point.y);
	}

	/**
	 * Spocita vzialenost od PZ (Z = center objektu, nie left-top, ...) lietadla k zadanemu vektoru
	 * (Do oddialenosti sa NEZAPOCITAVA Z!)
	 * @param x - x poloha
	 * @param y - y poloha
	 * @return - vzialenost v pixeloch
	 */
	public double getDistangeFrom(double x, double y){
			double diff_x =  x - this.my_position.x;
			double diff_y =  y - this.my_position.y;
			return Math.sqrt((diff_x * diff_x) + (diff_y * diff_y));
	}
	
	public float getAngle(){
		return this.rotation_vector.angle();
	}
	
	/**
	 * Vrati vzialenost medzi poslednym bodom v arrayliste a pozadovanym bodom.<br/>
	 * Vrati 1 000 000 000(MY_INFINITE) ak pole neexistuje, alebo  je prazdne.
	 * @param x Polohovy vektor X
	 * @param y Polohovy vektor Y
	 * @return
	 */
	public double getLastPointDistangeFrom(float x, float y){
		// MY_INFINITE is returned when the path is null or empty.
		double result = Entita.MY_INFINITE;
		if(this.path_vector == null){ return result; }
		int index_top = this.path_vector.size() - 1;
		if(index_top < 0){ return result; }
		double diff_x =  x - this.path_vector.get(index_top).x;
		double diff_y =  y - this.path_vector.get(index_top).y;
		return Math.sqrt((diff_x * diff_x) + (diff_y * diff_y));
	}
}
