/*
 * Runs an on-screen lottery drawing machine in which each numbered ball is a jbox2d circle body
 * inside a static circular wall. Before a draw, gravity follows the accelerometer; touching the
 * draw area restores normal gravity, and shakeBall then pushes resting balls upward and picks them
 * one at a time into a static exit chute. update steps the world, handles the reset and draw touch
 * areas, and calls shakeBall, which moves through up to three stages (first numbers, bonus
 * numbers, second-phase numbers) chosen by drawCase 1 to 4. Each finished run formats the sorted
 * labels as space-separated text, stores it through dbManager and sends mHandler a message. resume
 * builds the sprite-sheet regions that present uses to draw the balls and buttons, and present
 * draws the walls as line strips.
 */
package oops.lottomachine;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import oops.framework.Game;
import oops.framework.Input;
import oops.framework.Screen;
import oops.framework.gl.Camera2D;
import oops.framework.gl.SpriteBatcher;
import oops.framework.gl.Texture;
import oops.framework.gl.TextureRegion;
import oops.framework.gl.Vertices;
import oops.framework.impl.GLGame;
import oops.framework.impl.GLGraphics;
import oops.framework.math.OverlapTester;
import oops.framework.math.Rectangle;
import oops.framework.math.Vector2;

import org.jbox2d.collision.shapes.ChainShape;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

/**
 * Activity that builds its machine screen through the parameterized getStartScreen.
 */
public class GameActivity extends GLGame {
  
  /**
   * Passes every draw setting, unchanged, to a new machine screen bound to this activity.
   */
  @Override
  public Screen getStartScreen(DBManager2 dbManager,
		  					   int selectionBalls1,
		  					   int numberOfBalls1,
		  					   int selectionBonusBall,
		  					   int selectionBalls2,
		  					   int numberOfBalls2,
		  					   int drawCase, String title,
		  					   boolean isPhaseIncludeZero1, boolean isPhaseIncludeZero2 ) {

      return new newLottoMachineScreen(this, dbManager, selectionBalls1,
    		  						   numberOfBalls1, selectionBonusBall,
    		  						   selectionBalls2, numberOfBalls2,
    		  						   drawCase, title, isPhaseIncludeZero1,isPhaseIncludeZero2);
  }

  /**
   * The no-argument overload yields no screen; only the parameterized overload above builds the
   * machine.
   */
  @Override
  public Screen getStartScreen() {
      return null;
  }
  
  /**
   * Holds the physics world, the ball list, the stage counters and the result arrays that update,
   * shakeBall and present share. The constructor builds the walls before the first balls. resume
   * must run before present, because it creates the texture regions that present draws.
   */
  class newLottoMachineScreen extends Screen {

		Context context;  

		Texture texture;
		/**
		 * One region per ball label, indexed by the Integer stored as each body's user data;
		 * resume sizes it.
		 */
		TextureRegion[] BALL;
		TextureRegion drawButton1, drawButton2,  resetButton;
		
		/**
		 * Last body made by addBall; every ball is also kept in BODY.
		 */
		Body ballBody;
		
		boolean resetBalls = false;
		boolean isRunning = false; // 추첨 진행 중 여부
		
		int   currentCountNumber = 1; // 현재 추첨 단계 (1: 첫번째, 2: 두번째, 3: 보너스)
		int   neededNumberOfBalls; // 볼 개수 : 학습기 리소스 가져오기용
		
		boolean doSleep = true;		
		boolean shakeON = false;
		/**
		 * Frame counter that present uses to blink the draw button.
		 */
		int elapsedTime2 = 0;
		boolean buttonSwitch = false;

		/**
		 * Counts pick-zone visits before picking may start, against delayFristTime or
		 * delayFristTime2; cleared when a stage ends and on reset.
		 */
		long firstDrawDelayTime = 0;
		/**
		 * Counts pick-zone visits since the last pick; a ball is taken once this passes the
		 * stage's picking delay, then it restarts at 0.
		 */
		int elapsedTime = 0;
		
		GLGraphics glGraphics;
		SpriteBatcher batcher;
		
		final float WORLD_WIDTH;
		final float WORLD_HEIGHT;		
		
		Camera2D camera;
		/**
		 * Fixed counts from the constructor; the lowercase selection fields count down during a
		 * stage and are refilled from these on reset.
		 */
		int NUMBER_OF_BALLS1; // 전체 볼 개수
		int SELECTIONBALLS1; // 당첨 볼 개수
		int SELECTIONBONNUSBALL;
		int NUMBER_OF_BALLS2; // 전체 볼 개수
		int SELECTIONBALLS2; // 당첨 볼 개수
		
		int drawCase; // 현재 DB  케이스   
	
	  /**
	   * Picks still owed by each stage; zero means that stage is finished.
	   */
	  int selectionBalls1, selectionBonusBalls, selectionBalls2;
	  /**
	   * Labels in the order they were picked, sorted only when their stage ends; which arrays
	   * exist depends on drawCase.
	   */
	  int[] result1, resultBonus, result2;
	
	  String title; // DB 에 저장할 제목
	  
	  boolean isPhaseIncludeZero1; // 추첨 번호 0 포함 여부
	  boolean isPhaseIncludeZero2;
	  /**
	   * Both flags come from drawCase in the constructor: cases 3 and 4 add a second phase, and
	   * cases 2 and 4 add a bonus stage.
	   */
	  boolean isTwoPhase;
	  boolean isBonusBall;
	  
		/**
		 * Every live ball body, in creation order; remove entries only through an iterator
		 * together with world.destroyBody, so the list and the world stay in step.
		 */
		ArrayList<Body> BODY;
	  
	  /**
	   * zeroForce clears velocities on reset; downForce is the gravity used while a draw runs.
	   */
	  Vec2 zeroForce; 
	  Vec2 downForce;
		World world;
	
	  float centerX;
	  float centerY;
	  /**
	   * Radius of the machine circle in world units: the smaller of a quarter of the world height
	   * and half its width.
	   */
	  float machineRadius;
	  /**
	   * Sized so the machine's area holds about ballArea balls; ballRadius2 is the sprite's
	   * diameter.
	   */
	  float ballRadius;
	  float ballPassageWidth;
	  float halfBallPassageWidth;  
	  float ballRadius2;
	  
	  /**
	   * Corner points of the exit chute, in the same order as the chain in createBallPassage;
	   * passage1 also anchors the buttons.
	   */
	  float passage0_x;
	  float passage0_y;
	  float passage1_x;
	  float passage1_y;
	  float passage2_x;
	  float passage2_y;
	  float passage3_x;
	  float passage3_y;
	  float passage4_x;
	  float passage4_y;
	  float passage5_x;
	  float passage5_y;
	  float passage6_x;
	  float passage6_y;
	  float passage7_x;
	  float passage7_y;
	  float passage8_x;
	  float passage8_y;	
	  
	  BodyDef bodyDef;
		/**
		 * Holds whichever static wall was made last; the circle body and the chute body both stay
		 * in the world.
		 */
		Body bodyWall1;
	  /**
	   * Line strips drawn in present: the machine outline, the first chute slope and the lower
	   * chute run.
	   */
	  Vertices machineCircle;
		Vertices vertices; // 중앙 통로
		Vertices vertices2;  // 출구 통로
		
		/**
		 * Button size: half the world width to the right of the chute's end point, and 90% of the
		 * drop from passage1 to passage2.
		 */
		float buttonScaleX;
		float buttonScaleY;
		
		CircleShape circle;
	  FixtureDef fd;
	  
	  /**
	   * Zone-visit thresholds drawn by randomRange from bands chosen by ball count.
	   */
	  int delayFristTime;
	  int delayPickingTime1;
    int delayFristTime2;
    int delayPickingTime2;
	  
	  /**
	   * Gravity vector refilled from the accelerometer each frame while tilting is allowed.
	   */
	  Vec2 accelationSensorValue;
	  /**
	   * passageForce is the velocity given to a picked ball in the chute; moveToPassage is where
	   * it is placed; upForce1 is the stirring push.
	   */
	  Vec2 passageForce;
	  Vec2 moveToPassage;
	  Vec2 upForce1;
  	
  	boolean isSavedDB;
  	
  	DBManager2 dbManager;  
    
    /**
     * Touch areas for the reset and draw buttons, in world coordinates.
     */
    Rectangle resetRectangle;
    Rectangle drawRectangle;
    Vector2 touchPoint;
	  /**
	   * Scratch vector reused by the reset code for setTransform.
	   */
	  Vec2 position;  
	  
	  /**
	   * Math.random is below 1, so the product is below n2-n1+1, and truncation gives 0..n2-n1;
	   * for example, (30, 60) yields any of 30..60.
	   */
	  public int randomRange(int n1, int n2) {
          return (int)(Math.random() * (n2 - n1 + 1)) + n1;
      }    
    
    /**
     * Creates a dynamic circle of ballRadius at (x, y) labelled a; present uses the label to
     * choose BALL[a], and shakeBall records it as the drawn number. fd is replaced each call, and
     * reset reads its friction.
     */
    public void addBall(float x, float y, int a) {
		    circle = new CircleShape();
		    circle.m_radius  = ballRadius;
		    bodyDef = new BodyDef();
		    bodyDef.type = BodyType.DYNAMIC;
		    bodyDef.position.set(x, y);
		    bodyDef.userData = a; 		    
		    fd = new FixtureDef();
		    fd.shape = circle;
		    fd.density = 2; 		   
		    fd.friction = 0.05f;  	
		    fd.restitution = 0.1f; 		    
	        ballBody = world.createBody(bodyDef);
	        ballBody.createFixture(fd);
	        BODY.add(ballBody); 
    }	
    
    /**
     * Static open chain of nine points forming the exit chute. It runs down from the right edge of
     * the gap under the machine, slants left to passage2, crosses back to the right edge, drops,
     * and crosses left again. It then rises along the left edge and returns to the left side of
     * the gap.
     */
    void createBallPassage(){
	    BodyDef bd = new BodyDef ();
	     bd.type = BodyType.STATIC;	
	     Vec2[] vertices = {
	    			new Vec2 (centerX + halfBallPassageWidth, centerY - machineRadius),
	    			new Vec2 (centerX + halfBallPassageWidth, centerY - machineRadius - ballPassageWidth),
	    			new Vec2 (ballPassageWidth*1.5f, WORLD_HEIGHT * 0.25f),
	    			new Vec2 (WORLD_WIDTH, WORLD_HEIGHT * 0.125f + ballPassageWidth),
	    			new Vec2 (WORLD_WIDTH, WORLD_HEIGHT * 0.125f),
	    			new Vec2 (WORLD_WIDTH - ballPassageWidth, WORLD_HEIGHT * 0.125f),
	    			new Vec2 (0, WORLD_HEIGHT*0.25f - ballPassageWidth),
	    			new Vec2 (0, WORLD_HEIGHT*0.25f + ballPassageWidth),
	    			new Vec2 (centerX - halfBallPassageWidth, centerY - machineRadius),	    			
	    	};	    	 
	    	 
	    	ChainShape shape = new ChainShape ();	
	    	// The count passed must equal the array length, or vertices are skipped or read past
	    	// the end.
	    	shape.createChain (vertices, 9);	    
	    	bodyWall1 = world.createBody (bd);	    		
	    	 // A static body does not move, so the density given here has no effect on its motion.
	    	 bodyWall1.createFixture (shape, 10000.0f);	
	}  

	    /**
	     * Builds the machine wall from 41 points at 9-degree steps. It starts at the bottom and
	     * goes through the lower right, upper right, upper left and lower left quarters, then back
	     * to the bottom. The same points are used for the physics chain and for the drawn outline.
	     */
	    public void createCircle(){    
	    	
	     BodyDef bd = new BodyDef ();
	     
	     bd.type = BodyType.STATIC;
	     
	     Vec2[] vertices = new Vec2[41];
	    	 vertices[0] = new Vec2(centerX, centerY - machineRadius);
	    	 for(int i = 1; i <=9; i++){
	    		 // For i = 1 the angle is 81 degrees below the horizontal, so the point sits just
	    		 // right of the bottom; i = 9 gives 9 degrees, just below the right point.
	    		 vertices[i] = new Vec2(centerX + machineRadius * (float)Math.cos(Math.toRadians((10 - i)*9)),  centerY - machineRadius * (float)Math.sin(Math.toRadians((10 - i)*9))); 		 
	    	 }
	    	 vertices[10] = new Vec2(centerX + machineRadius, centerY);
	    	 for(int i = 1; i <=9; i++){
	    		 vertices[i + 10] = new Vec2(  centerX + machineRadius * (float)Math.cos(Math.toRadians(i*9)), centerY + machineRadius * (float)Math.sin(Math.toRadians(i*9)));    			    		 
	    	 }
	    	 vertices[20] = new Vec2(centerX, centerY + machineRadius);
	    	 
	    	 for(int i = 1; i <=9; i++){
	    		 vertices[i + 20] = new Vec2(centerX - machineRadius * (float)Math.cos(Math.toRadians((10 - i)*9)), centerY + machineRadius * (float)Math.sin(Math.toRadians((10 - i)*9)));    			    		 
	    	 }
	    	 
	    	 vertices[30] = new Vec2(centerX - machineRadius, centerY);
	    	 
	    	 for(int i = 1; i <=9; i++){
	    		 vertices[i + 30] = new Vec2(  centerX - machineRadius * (float)Math.cos(Math.toRadians(i*9)), centerY - machineRadius * (float)Math.sin(Math.toRadians(i*9)));    			    		 
	    	 }
	    	 
	    	 // Repeats the first point, so the chain closes with no opening; balls leave only when
	    	 // shakeBall moves them with setTransform.
	    	 vertices[40] = new Vec2(centerX, centerY - machineRadius);
	    	 
	    	 ChainShape shape = new ChainShape ();	
	    	 shape.createChain (vertices, 41);	    	     
	         bodyWall1 = world.createBody (bd);	    		
	    	 bodyWall1.createFixture (shape, 10000.0f);    
	    	 
        // Flattens the 41 points into x,y pairs in chain order, so the drawn line matches the
        // physics wall.
        float[] vertices2 = { vertices[0].x, vertices[0].y, vertices[1].x, vertices[1].y, vertices[2].x, vertices[2].y,
        					 vertices[3].x, vertices[3].y, vertices[4].x, vertices[4].y, vertices[5].x, vertices[5].y,
        					 vertices[6].x, vertices[6].y, vertices[7].x, vertices[7].y, vertices[8].x, vertices[8].y,
        					 vertices[9].x, vertices[9].y, vertices[10].x, vertices[10].y, vertices[11].x, vertices[11].y,
        					 vertices[12].x, vertices[12].y, vertices[13].x, vertices[13].y, vertices[14].x, vertices[14].y,
        					 vertices[15].x, vertices[15].y, vertices[16].x, vertices[16].y, vertices[17].x, vertices[17].y,
        					 vertices[18].x, vertices[18].y, vertices[19].x, vertices[19].y, vertices[20].x, vertices[20].y,
        					 vertices[21].x, vertices[21].y, vertices[22].x, vertices[22].y, vertices[23].x, vertices[23].y,
        					 vertices[24].x, vertices[24].y, vertices[25].x, vertices[25].y, vertices[26].x, vertices[26].y,
        					 vertices[27].x, vertices[27].y, vertices[28].x, vertices[28].y, vertices[29].x, vertices[29].y,
        					 vertices[30].x, vertices[30].y, vertices[31].x, vertices[31].y, vertices[32].x, vertices[32].y,
        					 vertices[33].x, vertices[33].y, vertices[34].x, vertices[34].y, vertices[35].x, vertices[35].y,
        					 vertices[36].x, vertices[36].y, vertices[37].x, vertices[37].y, vertices[38].x, vertices[38].y,
        					 vertices[39].x, vertices[39].y,vertices[40].x, vertices[40].y};
          	
	       machineCircle = new Vertices(glGraphics, 41, 0, false, false);
	       machineCircle.setVertices(vertices2, 0, vertices2.length);    	 	    
	        
		}
	  
	    /**
	     * Restores stage one: clears the delay counters and result indexes and refills the
	     * remaining picks. The result arrays are not cleared; they are overwritten from index 0.
	     */
	    void resetBallsInitialPositons() {
	    	
			elapsedTime = 0;
			firstDrawDelayTime = 0;
			
			resultIndex1 = 0;
	    	selectionBalls1 = SELECTIONBALLS1;
	    	
	    	resultIndex2 = 0;
	    	selectionBalls2 = SELECTIONBALLS2;
	    	
	    	resultIndexBonus = 0;
	    	selectionBonusBalls = SELECTIONBONNUSBALL;	    	
	    		    	
			currentCountNumber = 1;	    	

			// In two-phase mode, BODY may hold phase-two balls plus the kept phase-one winners, so
			// every body is destroyed and the phase-one set is rebuilt.
			if(isTwoPhase) {
		    	Iterator<Body> i = BODY.iterator();
		    	while(i.hasNext()){
		    		Body body = i.next();
		    		world.destroyBody(body);	    		
		    		i.remove();
		    	}
		    	
		    	createBallsAndSetInitialPosition(NUMBER_OF_BALLS1);
		    	
			} else {
				
				int i = 0;		
				int n;
				float x, y;
				
				n = BODY.size();
				
				// In one-phase mode, the same bodies are kept: body i goes back to grid slot i, or
				// i+1 without zero. This is the slot createBallsAndSetInitialPosition gave it,
				// because BODY keeps creation order.
				while (i < n) {

					Body body = BODY.get(i);

					if (isPhaseIncludeZero1) {

						x = (centerX - (machineRadius * (float) Math.cos(Math.toRadians(45))))
								+ ballRadius * 2 * ((i % 10) + 1);
						y = (centerY + (machineRadius * (float) Math.sin(Math.toRadians(45))))
								- ballRadius * 2 * ((i / 10) + 1);

						// Clearing both velocities stops the ball from carrying earlier motion
						// into its new resting spot.
						body.setLinearVelocity(zeroForce);
						body.setAngularVelocity(0);

						// Restores the friction value addBall gave every ball.
						body.getFixtureList().m_friction = fd.friction;

						position.x = x;
						position.y = y;

						body.setTransform(position, 0.0f);

						i++;

					} else {

						x = (centerX - (machineRadius * (float) Math.cos(Math.toRadians(45))))
								+ ballRadius * 2 * (((i + 1) % 10) + 1);
						y = (centerY + (machineRadius * (float) Math.sin(Math.toRadians(45))))
								- ballRadius * 2 * (((i + 1) / 10) + 1);

						body.setLinearVelocity(zeroForce);
						body.setAngularVelocity(0);

						body.getFixtureList().m_friction = fd.friction;

						position.x = x;
						position.y = y;

						body.setTransform(position, 0.0f);

						i++;
					}
				} // while		
			} // else
	    } // resetBalls
	    
	    /**
	     * Keeps only bodies whose label is a first-stage or bonus result, destroys the rest, then
	     * adds the phase-two balls. Clearing isRunning makes the draw button blink again, so phase
	     * two starts on the next touch.
	     */
	    void createSecondsBallsAndSetInitialPosition() {
    		
	    	Iterator<Body> i = BODY.iterator();
    		
	    	while(i.hasNext()){
	    		
	    		// 1단계 당첨 볼과 보너스 볼만 남기고 삭제
	    		boolean isDeleteObject = true;
	    		
	    		Body body = i.next();
	    		
	    		for(int n = 0; n < result1.length ; n++) {
	    			// The user data is unboxed to int before the comparison, so labels are
	    			// compared by value.
	    			if((Integer)body.getUserData() == result1[n]) { isDeleteObject = false; break; }
	    		}
	    		
	    		if(isBonusBall) { // 보너스 볼 있는 경우 검색
		    		for(int n = 0; n < resultBonus.length ; n++) {
		    			if((Integer)body.getUserData() == resultBonus[n]) { isDeleteObject = false; break; }
		    		}	    			
	    		}
	    		
	    		if(isDeleteObject) {
	    			world.destroyBody(body);	    		
		    		i.remove();	    			
	    		}  	
	    	} // while문
	    	
	    	createBallsAndSetInitialPosition2(NUMBER_OF_BALLS2);

	    	isRunning = false;
	    }
	    
	    /**
	     * Lays balls on a grid of ten per row, starting from the circle's upper-left point at 135
	     * degrees. Slot s is i, or i+1 without zero; column s%10 and row s/10. For example, with
	     * ballRadius 0.06, slot 12 is x0 + 0.36 and y0 - 0.24.
	     */
	    void createBallsAndSetInitialPosition(int n) {
	    	
	    	float x, y;
	    	
	        for(int i = 0; i < n ; i++) {
	        	
	        	if(isPhaseIncludeZero1) {
		        	x = (centerX - (machineRadius * (float)Math.cos(Math.toRadians(45)))) + ballRadius * 2 * ((i%10) + 1);
		        	y = (centerY + (machineRadius * (float)Math.sin(Math.toRadians(45)))) - ballRadius * 2 * ((i/10) + 1);
		    		addBall(x,y,i);  
	        	} else {            			
		        	x = (centerX - (machineRadius * (float)Math.cos(Math.toRadians(45)))) + ballRadius * 2 * (((i + 1) % 10) + 1);
		        	y = (centerY + (machineRadius * (float)Math.sin(Math.toRadians(45)))) - ballRadius * 2 * (((i + 1) /10) + 1);
		    		addBall(x,y,i + 1);  
	    		}
	    	}
	    }
	    
	    /**
	     * Same grid as createBallsAndSetInitialPosition, but numbering follows isPhaseIncludeZero2
	     * for the second set.
	     */
	    void createBallsAndSetInitialPosition2(int n) {
	    	
	    	float x, y;
	    	
	        for(int i = 0; i < n ; i++) {
	        	
	        	if(isPhaseIncludeZero2) {
		        	x = (centerX - (machineRadius * (float)Math.cos(Math.toRadians(45)))) + ballRadius * 2 * ((i%10) + 1);
		        	y = (centerY + (machineRadius * (float)Math.sin(Math.toRadians(45)))) - ballRadius * 2 * ((i/10) + 1);
		    		addBall(x,y,i);  
	        	} else {            			
		        	x = (centerX - (machineRadius * (float)Math.cos(Math.toRadians(45)))) + ballRadius * 2 * (((i + 1) % 10) + 1);
		        	y = (centerY + (machineRadius * (float)Math.sin(Math.toRadians(45)))) - ballRadius * 2 * (((i + 1) /10) + 1);
		    		addBall(x,y,i + 1);  
	    		}
	    	}
	    }	   
	    
	    /**
	     * Next write position in result1, result2 and resultBonus; reset to 0 by the constructor
	     * and by resetBallsInitialPositons.
	     */
	    int resultIndex1, resultIndex2, resultIndexBonus;
	    
	    /**
	     * Runs once per frame while stirring. Every ball in the pick zone either advances the
	     * stage counters and may be picked, or is pushed up by upForce1. The counters rise once
	     * per zone ball, not per frame: with three balls in the zone, firstDrawDelayTime grows by
	     * 3 each frame. A pick resets elapsedTime to 0, and every picking delay is at least 20, so
	     * at most one ball is picked per frame.
	     */
	    private void shakeBall() {

	    	float x, y;
	    	
	    	float distance = ballRadius*3.5f;     
	    	
	        Iterator<Body> i = BODY.iterator();
	        
	        while(i.hasNext()){                     		           
	        	
	        	final Body body = i.next();	        

	        	x = body.getPosition().x;
	        	y = body.getPosition().y;

	        	// Pick zone: within 3.5 ball radii left or right of centre, and from the circle's
	        	// bottom point up 3.5 radii.
	        	if((centerX - distance <= x) && (x <= centerX + distance)
	        		&& ((centerY - machineRadius + distance >= y) && (y >= centerY - machineRadius))) {
		        	switch (currentCountNumber) {
		        	
		        		case 1: // 첫번째 추첨       		            		            		

				            if(firstDrawDelayTime++ > delayFristTime) elapsedTime++;
				            
				            // Checking remaining picks stops further picks once the stage's count
				            // is used up.
				            if(elapsedTime > delayPickingTime1 && selectionBalls1 != 0) { // 지연 시간 동안은 무시함

				            	// Moves the ball below the closed circle into the chute opening,
				            	// then sends it up and left along the chute.
				            	body.setTransform(moveToPassage, 0);
				            	body.setLinearVelocity(passageForce);												
				            	elapsedTime = 0;
				            	selectionBalls1--;																										
				            	result1[resultIndex1++] = (Integer) body.getUserData();

						         // Last pick of stage one: stirring stops and gravity points down
						         // again.
						         if(selectionBalls1 == 0) { // 성공적으로 추첨 다했으면
					            	
						        	shakeON = false;
						        	 
						           world.setGravity(downForce);
						           
						            // drawCase 4 goes to the bonus stage and waits for a draw
						            // touch. drawCase 3 formats the first phase, signals message 3
						            // and creates the phase-two balls. For example, {12, 3, 7}
						            // sorts to "[3, 7, 12]" and becomes "3 7 12".
						            if(isTwoPhase) {
						            	if(isBonusBall) { // 2단계 추첨에 보너스 번호가 있는 경우 해당
							            	isRunning = false;
				        		             currentCountNumber = 3;  
						            	} else {
						            		// 2단계 추첨에 보너스 번호가 없는 경우 해당
							            	Arrays.sort(result1); // 숫자가 작은 것 부터 정렬
							        		numberResult2_1 = Arrays.toString(result1); // 해당 case 의 추첨결과								        		
							 	        	numberResult2_1 = numberResult2_1.replace("]", "");
							   		    	numberResult2_1 = numberResult2_1.replace("[", "");
							   		    	numberResult2_1 = numberResult2_1.replace(",", "");
							   		    	mHandler.sendEmptyMessage(3);
				            		        currentCountNumber = 2;
				            		        createSecondsBallsAndSetInitialPosition(); // 2단계 추첨때 필요한 공들 생성						            		        
						            	}					        		                   		         
				            		
						            } else { // 1단계 추첨
						            	// drawCase 2 waits for a draw touch before the bonus
						            	// stage; drawCase 1 formats and saves its single result
						            	// now.
						            	if(isBonusBall) { // 1단계 추첨에 보너스 번호가 있는 경우 해당
							            	isRunning = false;
						        		    currentCountNumber = 3;						            		
						            	} else { // 1단계 추첨에 보너스 번호가 없는 경우 해당
						            		
							            	Arrays.sort(result1); // 숫자가 작은 것 부터 정렬
							        		numberResult1_1 = Arrays.toString(result1); // 해당 case 의 추첨결과								        		
							 	        	numberResult1_1 = numberResult1_1.replace("]", "");
							   		    	numberResult1_1 = numberResult1_1.replace("[", "");
							   		    	numberResult1_1 = numberResult1_1.replace(",", "");
							   		    	
							   		        // DB 저장: 날짜, 제목, 추첨결과, 2단계 결과, 추첨 케이스
							   		        dbManager.insert(System.currentTimeMillis(), title, numberResult1_1, "", drawCase);
									        
									        mHandler.sendEmptyMessage(1);
									        
							            }
						            } // else문
						            
						            // Clears the start delay so the next stage waits again.
						            firstDrawDelayTime = 0;	
						             
						           // Leaves the scan, so no further balls are handled in the frame
						           // a stage ends.
						           return;
						           
				            } // 성공적으로 추첨 다했으면
				            
		        		} else { // 뽑히지 않은 공은 위로 쏴 주기
		        			
		        			// Pushing zone balls upward keeps them circulating instead of piling
		        			// at the bottom.
		        			body.applyForceToCenter(upForce1);
		        			
		        		}
		        		
		        		break;		        		
		        		
		        	// Phase two uses its own delays, drawn from the size of the second ball set.
		        	case 2: // 두번째 추첨		        		
			            
			            if(firstDrawDelayTime++ > delayFristTime2) elapsedTime++;
			            
			            if(elapsedTime > delayPickingTime2 && selectionBalls2 != 0) { // 지연 시간 동안은 무시함

			            	body.setTransform(moveToPassage, 0);
			            	body.setLinearVelocity(passageForce);												
			            	elapsedTime = 0;
			            	selectionBalls2--;																										
			            	result2[resultIndex2++] = (Integer) body.getUserData();

					        if(selectionBalls2 == 0) { // 성공적으로 추첨 다했으면					        	
					        	shakeON = false;					        	
					        	world.setGravity(downForce);
					        			          		
					        	Arrays.sort(result2); // 숫자가 작은 것 부터 정렬
				        		numberResult2_2 = Arrays.toString(result2); // 해당 case 의 추첨결과								        		
				 	        	numberResult2_2 = numberResult2_2.replace("]", "");
				 	        	numberResult2_2 = numberResult2_2.replace("[", "");
				 	        	numberResult2_2 = numberResult2_2.replace(",", "");
			            				 	        	
				        		// drawCase 3 saves the first phase as set in stage one; drawCase 4
				        		// saves the first phase plus its bonus as built in stage three.
				        		if(drawCase == 3) { // 2단계
				        			dbManager.insert(System.currentTimeMillis(), title, numberResult2_1, numberResult2_2, drawCase);									        
				        			mHandler.sendEmptyMessage(1);
				        		} 
				        		
			            		if(drawCase == 4) { // 보너스볼 2단계			        			
			        		        dbManager.insert(System.currentTimeMillis(), title, numberResultBonus1_1, numberResult2_2, drawCase);		   		        
							        mHandler.sendEmptyMessage(1);							        
			            		}
				 	        	
					        	firstDrawDelayTime = 0;
					        	
					           return;					           
					           
					        } // 성공적으로 추첨 다했으면					        
					        			            	
			        		
		        } else { // 뽑히지 않은 공은 위로 쏴 주기
		        			
		        	body.applyForceToCenter(upForce1);
		        			
		        } break;		        		
		        			            
		        // The bonus stage reuses stage one's delays.
		        case 3: // 보너스 추첨
		            
		            if(firstDrawDelayTime++ > delayFristTime) elapsedTime++;
				            
		            if(elapsedTime > delayPickingTime1 && selectionBonusBalls != 0) { // 지연 시간 동안은 무시함

						body.setTransform(moveToPassage, 0);
						body.setLinearVelocity(passageForce);												
						elapsedTime = 0;
						selectionBonusBalls--;																										
						resultBonus[resultIndexBonus++] = (Integer) body.getUserData();

					        if(selectionBonusBalls == 0) { // 성공적으로 추첨 다했으면					        	
					        	shakeON = false;
					        	
					        	world.setGravity(downForce);
					        	
					        	// Stage one left result1 unsorted when a bonus follows, so it is
					        	// sorted here.
					        	Arrays.sort(result1);        		
				        		numberResultBonus1_1 = Arrays.toString(result1); 				 	        	
				        		numberResultBonus1_1 = numberResultBonus1_1.replace("]", "");
				        		numberResultBonus1_1 = numberResultBonus1_1.replace("[", "");
				        		numberResultBonus1_1 = numberResultBonus1_1.replace(",", "");                  
			            		
			            		// All brackets and commas end up removed, so bonus {9} gives "9",
			            		// and the combined text reads like "3 7 12 + 9".
			            		String strTemp = Arrays.toString(resultBonus);				            		
			            		strTemp = strTemp.replace("]", "");
			            		strTemp = strTemp.replace("[", ",");
			            		strTemp = strTemp.replace(",", "");
			            		
			            		numberResultBonus1_1 = numberResultBonus1_1 + " + " + strTemp; // 추첨결과 + 보너스볼 결과

					        		// drawCase 4 moves on to phase two after a draw touch;
					        		// drawCase 2 saves its result now.
					        		if(isTwoPhase) {
					        			
					        			mHandler.sendEmptyMessage(3);
					        	
						        		currentCountNumber = 2;
					        			
					        			createSecondsBallsAndSetInitialPosition(); // 2단계 추첨때 필요한 공들 생성
					        			
					        		} else { // 1단계 보너스 추첨
					        		
						        		dbManager.insert(System.currentTimeMillis(), title, numberResultBonus1_1, "", drawCase);	
						        		mHandler.sendEmptyMessage(1);
					        		
					        		}
					        			 	        	
					        	
					        	firstDrawDelayTime = 0;
					        	
					           return;					           
					           
					        } // 성공적으로 추첨 다했으면					        
					        			            	
			        		
		        	} else { // 뽑히지 않은 공은 위로 쏴 주기
		        			
		        			body.applyForceToCenter(upForce1);
		        			
		        			} 	   		        	
		            
				}
		     } 
		  }     
	    }	

		/**
		 * World is 2 units wide, and its height follows the screen's aspect ratio; a 1080x1920
		 * screen gives WORLD_HEIGHT 2*1920/1080 ≈ 3.556.
		 */
		public newLottoMachineScreen(Game game, DBManager2 dbManager,
				int selectionBalls1, int numberofBalls1, int selectionBonusBall,
				int selectionBalls2, int numberofBalls2, int drawCase, String title,
				boolean isPhaseIncludeZero1, boolean isPhaseIncludeZero2 ) { // 0 포함 여부
			
			super(game);

			glGraphics = ((GLGame) game).getGLGraphics();
			// Room for every ball of both sets plus 10 more sprites, which covers the buttons.
			batcher = new SpriteBatcher(glGraphics, numberofBalls1 + numberofBalls2 + 10);
			WORLD_WIDTH = 2;
			WORLD_HEIGHT = 2 * ((float) glGraphics.getHeight() / glGraphics.getWidth());	 
	    camera = new Camera2D(glGraphics, WORLD_WIDTH, WORLD_HEIGHT); 	    
	    
			this.NUMBER_OF_BALLS1 = numberofBalls1; // 전체 볼 개수
			this.SELECTIONBALLS1 = selectionBalls1; // 당첨 볼 개수
			this.SELECTIONBONNUSBALL = selectionBonusBall;
			
			this.NUMBER_OF_BALLS2 = numberofBalls2; // 전체 볼 개수
			this.SELECTIONBALLS2 = selectionBalls2; // 당첨 볼 개수
			
			this.drawCase = drawCase;
	    	
	    	this.selectionBalls1 = selectionBalls1;
	    	this.selectionBonusBalls = selectionBonusBall;
	    	this.selectionBalls2 = selectionBalls2;
	    	
	    	this.title = title;
	    	
	    	this.isPhaseIncludeZero1 = isPhaseIncludeZero1;
	    	this.isPhaseIncludeZero2 = isPhaseIncludeZero2;
	    	
	    	// drawCase 1 to 4 set the phase and bonus flags and size the result arrays; any other
	    	// value leaves every result array null.
	    	if ( drawCase == 1 ) { // 1단계, 보너스 미포함
		    	   
	    		isTwoPhase = false; isBonusBall = false;
		    		    	   
		    	   result1 = new int[selectionBalls1]; 		    	   
		    		    	   
		       } else if ( drawCase == 2 ) { // 1단계, 보너스 포함
		    	
		    	   isTwoPhase = false; isBonusBall = true;
		    	   
		    	   result1 = new int[selectionBalls1]; 		    	   
		    	   resultBonus = new int[selectionBonusBall]; 		    	   		    	
		    	
		       } else if ( drawCase == 3 ) { // 2단계, 보너스 미포함
		    	
		    	   isTwoPhase = true; isBonusBall = false;
		    	   
		    	   result1 = new int[selectionBalls1]; 		    	   
		    	   result2 = new int[selectionBalls2]; 		    	   
		    	
		       } else if ( drawCase == 4 ) { // 2단계, 보너스 포함
		    	
		    	   isTwoPhase = true; isBonusBall = true;	    	   
		    	
		    	   result1 = new int[selectionBalls1]; 		    	   
		    	   result2 = new int[selectionBalls2]; 		    	   
		    	   resultBonus = new int[selectionBonusBall]; 		    	   		    	
		       }	    	
 	    
	    	BODY = new ArrayList<Body>();
	    	
	    	//아래쪽 한 방향으로 중력 처리
	    	zeroForce = new Vec2(0.0f, 0.0f);
	    	downForce = new Vec2 (0f, -9.8f);
	        world = new World (downForce);    	
	        // Auto-clearing forces means a push from shakeBall acts only during the next step.
	        // With sleep disabled, resting balls still react to gravity changes from tilting.
	        world.setAutoClearForces (true);
	        world.setAllowSleep(false);
	    	
	    	centerX = WORLD_WIDTH*0.5f;
	    	// Centre at 62.5% of the height leaves the lower part of the world for the chute and
	    	// buttons.
	    	centerY = WORLD_HEIGHT*0.625f;
	    	
	    	float radius1 = WORLD_HEIGHT * 0.5f * 0.5f;
	    	float radius2 = WORLD_WIDTH * 0.5f;
	    	
	    	// Takes the smaller radius so the circle fits both ways; for height 3.556, radius1
	    	// 0.889 beats radius2 1.
	    	if(radius1 > radius2) {
	    		machineRadius = radius2;
	    	} else {
	    		machineRadius = radius1;
	    	}	    	
	    	
	    	float ballArea;	    	
	    
	    	// 240 instead of 220 once a set reaches 90 balls, which gives smaller balls.
	    	if(drawCase > 2) { // 2단계
	    		if(numberofBalls1 < 90 && numberofBalls2 < 90) {
	    			ballArea = 220;
	    		} else {
	    			ballArea = 240;
	    		}
	    	} else { // 1단계
	    		if(numberofBalls1 < 90) {
	    			ballArea = 220;
	    		} else {
	    			ballArea = 240;
	    		}
	    	}
	    	
	    	// Reduces to machineRadius / sqrt(ballArea), splitting the machine's area into
	    	// ballArea equal circles; for 0.889 and 220, that gives about 0.0599.
	    	ballRadius = (float)Math.sqrt(((machineRadius * machineRadius) * (float)Math.PI / ballArea) / Math.PI);
	    	// The chute is 5% wider than a ball's diameter.
	    	ballPassageWidth = ballRadius * 2 * 1.05f;
	    	
	    	halfBallPassageWidth = ballPassageWidth * 0.5f;
	    	
	    	ballRadius2 = ballRadius * 2;
	    		    	
	    	passage0_x = centerX + halfBallPassageWidth; // 추출되는 통로
	    	passage0_y = centerY - machineRadius; // 추출되는 통로
	    	passage1_x = centerX + halfBallPassageWidth; // 출구 끝 좌표
	    	passage1_y = centerY - machineRadius - ballPassageWidth; // 출구 끝 좌표
	    	passage2_x = ballPassageWidth*1.5f; // 예가 끝난후 이 꼭지점을 기준으로 다시 들어 가서 추출을 기다린다.
	    	passage2_y = WORLD_HEIGHT * 0.25f; // 예가 끝난후 이 꼭지점을 기준으로 다시 들어 가서 추출을 기다린다.	    	
	    	passage3_x = WORLD_WIDTH; 
	    	passage3_y = WORLD_HEIGHT * 0.125f + ballPassageWidth;
	    	passage4_x = WORLD_WIDTH; 
	    	passage4_y = WORLD_HEIGHT * 0.125f;
	    	passage5_x = WORLD_WIDTH - ballPassageWidth;
	    	passage5_y = WORLD_HEIGHT * 0.125f; 
	    	passage6_x = 0; 
	    	passage6_y = WORLD_HEIGHT*0.25f - ballPassageWidth;
	    	passage7_x = 0; 
	    	passage7_y = WORLD_HEIGHT*0.25f + ballRadius;	    		    	
	    	passage8_x = centerX - halfBallPassageWidth; // 추출되는 통로의 왼쪽
	    	passage8_y = centerY - machineRadius;	    	
	    	
	    	// Two divided by the screen width: the world width of one pixel, since WORLD_WIDTH is
	    	// 2; it shifts the two left-edge points of the drawn strip.
	    	float distance = 2.0f/glGraphics.getWidth();

	        // Draws the first chute slope: passage0 down to passage1, then across to passage2.
	        float[] vertices = { passage0_x, passage0_y, passage1_x, passage1_y, passage2_x, passage2_y };
	        this.vertices = new Vertices(glGraphics, 3, 0, false, false);
	        this.vertices.setVertices(vertices, 0, vertices.length);
	        
	        // Draws from the left edge across to the lower right corner of the chute.
	        float[] vertices3 = { passage7_x + distance, passage7_y, passage6_x + distance, passage6_y, passage5_x, passage5_y,
	        					  passage4_x, passage4_y};
	        vertices2 = new Vertices(glGraphics, 4, 0, false, false);
	        vertices2.setVertices(vertices3, 0, vertices3.length);	
	        
	        buttonScaleX = (WORLD_WIDTH - passage1_x) * 0.5f;
	        buttonScaleY = (passage1_y - passage2_y) * 0.9f;
	    	
	        circle = new CircleShape();
		    bodyDef = new BodyDef();
			fd = new FixtureDef();
			
			createCircle();  	 
			createBallPassage(); 
			// Only the first set is created here; phase-two balls come from
			// createSecondsBallsAndSetInitialPosition.
			createBallsAndSetInitialPosition(NUMBER_OF_BALLS1);
			
		    resultIndex1 = 0; // result index
		    resultIndex2 = 0; // result index
		    resultIndexBonus = 0; // result index
		    
		    upForce1 = new Vec2(0f, 30f);
			
		    // More balls get longer waits; for example, 45 balls draws a start delay of 150..300
		    // and a picking delay of 100..150.
		    if(NUMBER_OF_BALLS1 < 20) {
		    	delayFristTime = randomRange(30, 60);
		    	delayPickingTime1 = randomRange(20, 35);
		    } else if(NUMBER_OF_BALLS1 < 40) {
		    	delayFristTime = randomRange(100, 150);
		    	delayPickingTime1 = randomRange(60, 100);
		    } else if(NUMBER_OF_BALLS1 < 50) {
		    	delayFristTime = randomRange(150, 300);
		    	delayPickingTime1 = randomRange(100, 150);
		    } else {
		    	delayFristTime = randomRange(300, 500);
		    	delayPickingTime1 = randomRange(150, 200);
		    }
		    
		    if(NUMBER_OF_BALLS2 < 20) {
		    	delayFristTime2 = randomRange(30, 60);
		    	delayPickingTime2 = randomRange(20, 35);
		    } else if(NUMBER_OF_BALLS2 < 40) {
		    	delayFristTime2 = randomRange(100, 150);
		    	delayPickingTime2 = randomRange(60, 100);
		    } else if(NUMBER_OF_BALLS2 < 50) {
		    	delayFristTime2 = randomRange(150, 300);
		    	delayPickingTime2 = randomRange(100, 150);
		    } else {
		    	delayFristTime2 = randomRange(300, 500);
		    	delayPickingTime2 = randomRange(150, 200);
		    }
		    
		    accelationSensorValue = new Vec2 (0f, -9.8f);
		    // Picked balls start one radius below the circle's bottom point and move up and to the
		    // left.
		    passageForce = new Vec2 (-1f, 1f);
		    moveToPassage = new Vec2 (centerX, centerY  - machineRadius - ballRadius);	
	        
	        isSavedDB = false;
	        
	        this.dbManager = dbManager;
	        
	        // The reset area sits just above the draw area, both to the right of the chute's end
	        // point.
	        resetRectangle = new Rectangle(passage1_x + buttonScaleX, passage1_y, buttonScaleX, buttonScaleY);
	        drawRectangle = new Rectangle(passage1_x + buttonScaleX, passage1_y - buttonScaleY, buttonScaleX, buttonScaleY);

	        touchPoint = new Vector2();        		
		    position = new Vec2();	        
		}      

		/**
		 * Per frame: step the world, handle touches, apply tilt, perform a pending reset, then
		 * stir. The step is a fixed 1/60 second whatever deltaTime is.
		 */
		@Override
		public void update(float deltaTime){

	    	world.step (1/60.0f, 8, 3);				        
			
			List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
			// The key events are fetched and not used.
			game.getInput().getKeyEvents();
				
			
	        int len = touchEvents.size();
				for (int i = 0; i < len; i++) {
					Input.TouchEvent event = touchEvents.get(i);
						// Only touch releases count, converted to world units before the hit
						// tests.
						if (event.type == Input.TouchEvent.TOUCH_UP) {
		    		    	touchPoint.set(event.x , event.y);
		    		    	camera.touchToWorld(touchPoint);
		    		    	
		    		    	if(OverlapTester.pointInRectangle(resetRectangle, touchPoint)) { // '다시 하기'버튼 눌렀을때
		    		    		
		    		    	    // A reset draws fresh delays from the same bands the constructor
		    		    	    // used.
		    		    	    if(NUMBER_OF_BALLS1 < 20) {
		    		    	    	delayFristTime = randomRange(30, 60);
		    		    	    	delayPickingTime1 = randomRange(20, 35);
		    		    	    } else if(NUMBER_OF_BALLS1 < 40) {
		    		    	    	delayFristTime = randomRange(100, 150);
		    		    	    	delayPickingTime1 = randomRange(60, 100);
		    		    	    } else if(NUMBER_OF_BALLS1 < 50) {
		    		    	    	delayFristTime = randomRange(150, 300);
		    		    	    	delayPickingTime1 = randomRange(100, 150);
		    		    	    } else {
		    		    	    	delayFristTime = randomRange(300, 500);
		    		    	    	delayPickingTime1 = randomRange(150, 200);
		    		    	    }
		    		    	    
		    		    	    if(NUMBER_OF_BALLS2 < 20) {
		    		    	    	delayFristTime2 = randomRange(30, 60);
		    		    	    	delayPickingTime2 = randomRange(20, 35);
		    		    	    } else if(NUMBER_OF_BALLS2 < 40) {
		    		    	    	delayFristTime2 = randomRange(100, 150);
		    		    	    	delayPickingTime2 = randomRange(60, 100);
		    		    	    } else if(NUMBER_OF_BALLS2 < 50) {
		    		    	    	delayFristTime2 = randomRange(150, 300);
		    		    	    	delayPickingTime2 = randomRange(100, 150);
		    		    	    } else {
		    		    	    	delayFristTime2 = randomRange(300, 500);
		    		    	    	delayPickingTime2 = randomRange(150, 200);
		    		    	    }
		    		    	    
		    		    	    // Sets the resetBalls flag, so the ball reset runs after the touch
		    		    	    // loop in this same update.
		    		    	    mHandler.sendEmptyMessage(2);
		    		    		resetBalls = true;
		    		    		
		    		    		shakeON = false;
		    		    		isRunning = false;
		    		    		isSavedDB = false;
		    		    		
		    		    		// Stops the loop, so later touches in this frame are ignored.
		    		    		break;
		    		    			    		    				    		    	
		    		    	} else if((OverlapTester.pointInRectangle(drawRectangle, touchPoint))){ // 손잡이를 눌렀을때
		    		    		
		    		    		// Ignored while a stage runs, so a second touch cannot restart the
		    		    		// stirring mid-stage.
		    		    		if(isRunning == false){
						    		shakeON = true;
				    				
									isRunning = true;
									
							    world.setGravity(downForce);
		    					}    					
		    		    		
		    		    		break;
		    		    		
		    		    	 }  
		    		    }		    		
	    		   }
	    		
				// 가속도 센서 값으로 볼 굴리기
				if(shakeON == false &&	selectionBalls1 != 0) {
		    	
		    		accelationSensorValue.x = -game.getInput().getAccelX();
		    		accelationSensorValue.y =  -game.getInput().getAccelY();
				
		    		world.setGravity(accelationSensorValue);
		    	
				}
	    	  
					
				if(resetBalls) {
		    		resetBallsInitialPositons();
		    		resetBalls = false;
		    	}	
				
				// Stirring runs after the step and touches, so a push takes effect in the next
				// frame's step.
				if(shakeON) {
					
					shakeBall();
				
    		}
		}

		/**
		 * Draws the ball and button sprites in one batch, then the walls as white, untextured
		 * lines once blending and texturing are off.
		 */
		@Override
		public void present(float deltaTime) {
				        			
	    	Vec2 position;
	    	int ball_type;
	    	float angle; 

	        GL10 gl = glGraphics.getGL();
	    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	    	gl.glEnable(GL10.GL_BLEND);
	    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    	gl.glEnable(GL10.GL_TEXTURE_2D);
	    	
	    	
			batcher.beginBatch(texture);
						
			final Iterator<Body> i = BODY.iterator();
	    	
	        while(i.hasNext()){   		        	
	        	
	        	final Body body = i.next();	        	
	        	
	        	position = body.getPosition();
	        	ball_type = (Integer)body.getUserData();	
	        	angle = body.getAngle() * 57.0f; // 라디안을 도 단위로 근사 변환

	        	// Each sprite is a ball diameter square, chosen by the body's label; BALL must
	        	// already exist from resume.
	        	batcher.drawSprite(position.x, position.y, ballRadius2, ballRadius2, angle, BALL[ball_type]);	        		        	

	        }
	        
	        // The reset button is always shown; the draw button only while no stage is running.
	        batcher.drawSprite(passage1_x + 1.5f*buttonScaleX, passage1_y + 0.5f*buttonScaleY, buttonScaleX, buttonScaleY, resetButton);
	        
	        if(isRunning == false){	// 깜박깜박 버튼
		        
		        // The old value is compared before the increment, so the button flips once every
		        // 22 frames.
		        if(elapsedTime2++ > 20) {
			        elapsedTime2 = 0;
			        
			        if(buttonSwitch) buttonSwitch = false;
			        else buttonSwitch = true;
		        	
		        }
		        
		        if(buttonSwitch) batcher.drawSprite(passage1_x + 1.5f*buttonScaleX,	passage1_y - 0.5f*buttonScaleY,	buttonScaleX, buttonScaleY, drawButton1);
		        else batcher.drawSprite(passage1_x + 1.5f*buttonScaleX,  passage1_y - 0.5f*buttonScaleY, buttonScaleX, buttonScaleY, drawButton2);
		        
	        }
	    	
			batcher.endBatch();	    	
	    	gl.glDisable(GL10.GL_BLEND);
	    	gl.glDisable(GL10.GL_TEXTURE_2D);            

	    	gl.glColor4f(1, 1, 1, 1);    	
	    
	    	machineCircle.bind();
	    	// 41 points drawn as a line strip close the circle, because the last point repeats the
	    	// first.
	    	machineCircle.draw(GL10.GL_LINE_STRIP, 0, 41);
	    	machineCircle.unbind();    		         
	    	
	    	vertices.bind();
	    	vertices.draw(GL10.GL_LINE_STRIP, 0, 3);
	    	vertices.unbind();
	        
	    	vertices2.bind();
	    	vertices2.draw(GL10.GL_LINE_STRIP, 0, 4);
	    	vertices2.unbind();
	    	
	    }

		@Override
		public void pause() {

		}

		@Override
		public void resume() {

            // Rebuilds the viewport, the texture and every region on each resume.
            camera.setViewportAndMatrices();
			
			// One more than the larger set, so labels 0..n and 1..n are both valid indexes.
			if (NUMBER_OF_BALLS1 >= NUMBER_OF_BALLS2) {
	    		this.neededNumberOfBalls = (NUMBER_OF_BALLS1 + 1); // 학습기 리소스 가져오기용
	    	} else {
	    		this.neededNumberOfBalls = (NUMBER_OF_BALLS2 + 1); // 학습기 리소스 가져오기용
	    	}	
			
		    texture = new Texture((GLGame)game, "spritesheet4.png");		
	
			BALL = new TextureRegion[neededNumberOfBalls]; 
			
			for (int i = 0; i < neededNumberOfBalls; i++) {
				// Cells of 38 pixels, ten per row; label 23 maps to x 114, y 76.
				BALL[i] = new TextureRegion(texture, (i % 10) * 38, (i / 10) * 38, 38, 38);
			}
			
			// Buttons are stacked in a column starting at x 380, each 106 pixels high.
			drawButton1 = new TextureRegion(texture, 380, 0, 132, 106);
            drawButton2 = new TextureRegion(texture, 380, 106, 132, 106);
            resetButton = new TextureRegion(texture, 380, 212, 132, 106);
			
		}

		@Override
		public void dispose() {

		}
  }
}
