/*
 * Loads the game's graphics through a libGDX AssetManager in two steps: loadAllv2 queues the fog,
 * font, atlas, map and three landing textures for a map id, and afterLoad, once the manager has
 * finished loading, fetches them, finds the atlas regions and works out the map and GUI scales.
 * Rendering and input read the public fields directly and rely on allSet and doNotUse to know
 * whether they are usable. unloadAssets disposes the manager and marks the loader unusable.
 */
package com.talleno.AirControl;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AssetLoader {

	/* Files and regions names, numbers of regions etc. */
	
	// Astlas name
	public static final String FILE_ATLAS = "data/atlas/airplanes.atlas";
	// Map name
	public static final String FILE_MAP = "data/maps/map";
	/**
	 * Map file names are built from these parts, for example map id 2 gives "data/maps/map2.jpg"
	 * and "data/maps/map2_land1.png" to "_land3.png".
	 */
	public static final String FILE_MAP_END = ".jpg";
	public static final String FILE_LAND = "_land";
	public static final String FILE_LAND_END = ".png";
	public static final String FILE_FOG = "data/fog.png";
	public static final String FILE_FONT_PNG = "data/font2x.png";
	public static final String FILE_FONT_FNT = "data/font2x.fnt";
	
	// Regions names
	public static final String REGION_PLAY   = "play";
	public static final String REGION_PAUSE  = "pause";
	public static final String REGION_PAUSEWHITE  = "pausewhite";
	public static final String REGION_FF  = "fast";
	public static final String REGION_EXPLOSION  = "explosion";
	public static final String REGION_CRASH  = "crash";
	public static final String REGION_EXCLAM = "exclam";
	public static final String REGION_ICON         = "airplaneicon";
	/**
	 * Airplane and shadow names pair by index, and both hold five entries to match the arrays and
	 * loop in afterLoad.
	 */
	public static final String[] REGION_AIRPLANES = {"airplane1", "airplane2", "airplane3v1", "airplane3v2", "airplane3v3"};
	public static final String[] REGION_SHADOWS = {"airplane1shadow", "airplane2shadow", "airplane3v1shadow", "airplane3v2shadow", "airplane3v3shadow"};
	
	// Asset manager
	public AssetManager manager = new AssetManager();
	
	
	// Textures (maps..)
	public Texture[] textures_landingmap = new Texture[3];
	public Texture texture_fog, texture_map;
	
	// Airplanes atlas
	public TextureAtlas airplaneAtlas;
	public BitmapFont font;
	
	// Regions (symbols..)
	public AtlasRegion regPlay, regPause, regPauseWhite, regFF, regExplosion, regCrash, regExclam, regIcon;
	public AtlasRegion[] regAirplanes, regAirplanesShadow;
	public TextureRegion[] regExplosions;
	
	// scales
	public float mapScale = 1.0f;
	public float guiScale = 1.0f;
	public int guiWidth = 0;
	
	// Important variables
	public int map_w, map_h;
	public int loadedMapId = 0;
	public String actualMapFileName;
	public boolean allSet = false;
	public boolean doNotUse = false;

	public AssetLoader(){
		regAirplanes = new AtlasRegion[5];
		regAirplanesShadow = new AtlasRegion[5];
		
		actualMapFileName = "";
		guiWidth = 1;
	}
	
	/**
	 * Frees every loaded asset. The loader is not used again: doNotUse stops rendering and allSet
	 * stops input.
	 */
	public void unloadAssets(){
		doNotUse = true;
		allSet = false;
		manager.dispose();
	}
	
	/**
	 * The names queued here must match the ones afterLoad asks for, since manager.get fails for an
	 * asset that was not loaded.
	 */
	public void loadAllv2(int mapID){
		loadedMapId = mapID;
		actualMapFileName = FILE_MAP + loadedMapId + FILE_MAP_END;
		
		manager.load(FILE_FOG, Texture.class);
		manager.load(FILE_FONT_FNT, BitmapFont.class);
		manager.load(FILE_ATLAS, TextureAtlas.class);
		manager.load(actualMapFileName, Texture.class);
		
		for (int i = 0; i < 3; i++) {
			manager.load(FILE_MAP + loadedMapId + FILE_LAND + (i+1) + FILE_LAND_END, Texture.class);
		}
	}
	
	public void setDimensions(int w, int h){
		// The world width is fixed at 1280 and the height keeps the screen aspect: for 1920x1080,
		// map_h = round(1280*1080/1920) = 720 and mapScale = 1280/1920 ≈ 0.667.
		map_w = 1280;
		map_h = (int)Math.round((double)map_w * h / w);
		this.mapScale = (float)map_w / (float)w;
	}
	
	public void afterLoad(int guiIconWidth, int guiIconHeight, GameInterface gameInterface){
		// Dimensions are only set here if they were not set before, using the passed sizes as the
		// screen size.
		if((map_w <= 0) || (map_h <= 0)) {
			setDimensions(guiIconWidth, guiIconHeight);
		}
				
		font = manager.get(FILE_FONT_FNT, BitmapFont.class);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		airplaneAtlas = manager.get(FILE_ATLAS, TextureAtlas.class);
		texture_map = manager.get(FILE_MAP + loadedMapId + FILE_MAP_END, Texture.class);
		texture_fog = manager.get(FILE_FOG, Texture.class);
		
		for (int i = 0; i < 3; i++) {
			textures_landingmap[i] = manager.get(FILE_MAP + loadedMapId + FILE_LAND + (i+1) + FILE_LAND_END, Texture.class);
		}
	
		
		//First time loading
		for (int i = 0; i < 5; i++) {
			// Regions are looked up only while still null, so later calls keep them. If any name
			// is missing from the atlas the method returns early, leaving allSet false.
			if((regAirplanes[i] == null) || (regAirplanesShadow[i]== null)){
				regAirplanes[i]= airplaneAtlas.findRegion(REGION_AIRPLANES[i]);
				regAirplanesShadow[i]= airplaneAtlas.findRegion(REGION_SHADOWS[i]);
				if((regAirplanes[i] == null) || (regAirplanesShadow[i]== null)){
					return;
				}
			}
		}
		
		regCrash =  airplaneAtlas.findRegion(REGION_CRASH);
		regExclam =  airplaneAtlas.findRegion(REGION_EXCLAM);
		regPlay =  airplaneAtlas.findRegion(REGION_PLAY);
		regPause =  airplaneAtlas.findRegion(REGION_PAUSE);
		regPauseWhite =  airplaneAtlas.findRegion(REGION_PAUSEWHITE);
		regFF =  airplaneAtlas.findRegion(REGION_FF);
		regIcon =  airplaneAtlas.findRegion(REGION_ICON);
		regExplosion =  airplaneAtlas.findRegion(REGION_EXPLOSION);
		
		// For example, a 64 px wide play icon at density 2 gives 128 px, times mapScale 0.667
		// gives guiWidth 85 and guiScale ≈ 1.33.
		guiWidth = Math.round(gameInterface.dpToPx(regPlay.originalWidth) * mapScale);
		guiScale = (float)guiWidth / (float)regPlay.originalWidth;
		gameInterface.debug("GUI W: " + guiWidth + " O: " + regPlay.originalWidth + " S: " + guiScale + " MS: " + mapScale);
		
		// Takes the first row of 40x40 frames from the explosion region.
		regExplosions = regExplosion.split(40, 40)[0];
		
		// Set last, so it is true only after every step above has succeeded.
		allSet = true;
	}
}
