/*
 * Runs a side-scrolling shooter and its menus on one full-screen canvas whose reported size is
 * fixed at 128 by 128. A background thread requests a repaint about every 30 ms and waits for it
 * to finish. paint picks a drawing routine by screenState, and in play the frame routine also
 * moves the hero, resolves collisions, fires shots, scrolls the world and spawns enemies, so game
 * speed follows the repaint rate. Key presses go to movement handlers while playing and to a
 * handler chosen by screenState, which mostly reassigns that state. Sprites live in four Vectors
 * rebuilt by resetLevel, spawn schedules come from static tables, and the sound flag and reached
 * level are kept in a record store.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// Screen states: 0 splash, 1 main menu, 6 exit, 7 playing, 11 in-game menu,
// 12 paused, 13 game over or game won, 14 level intro; the others show menu lists.
public final class SectorCanvas extends FullCanvas implements Runnable {
    /**
     * Used only to end the application after the exit screen has shown for two seconds.
     */
    public SectorMidlet midlet;
    /**
     * Read by paint, handleKey, the key listeners and the run loop. Many handlers assign it
     * directly instead of through setScreen, so those that need the one-second key lock call
     * setDeadline themselves.
     */
    public int screenState;
    /**
     * Copies of getWidth and getHeight, which are overridden to return 128, so the layout never
     * follows the real display size.
     */
    public int canvasWidth, canvasHeight;
    /**
     * Shared by setDeadline and isWaiting. The intro and result screens ignore keys until this
     * time in milliseconds has passed.
     */
    public static long deadline=0L;
    /**
     * Incremented once per HUD draw and used only to time the low health and low shield blink.
     */
    public int frameCounter;
    /**
     * Cumulative cut-offs for a roll in 0..79 in tickSpawner. A roll below the first value picks
     * enemy type 20, below the second type 21, and so on up to type 24; rolls of 45 or more spawn
     * nothing.
     */
    public int[] spawnThresholds={19,34,39,43,45};
    /**
     * Cooldown set after a random spawn, matched by index with spawnThresholds. updateWorld lowers
     * it by scrollSpeed each scrolling frame.
     */
    public int[] spawnDelays={10,10,25,25,30,30,50,50,50,50,50,50,50,};
    /**
     * The first value of every row equals the number of value pairs after it, and each pair's
     * first value lies in 25..32, all enemy types that spawnEnemy handles. Rows are shared by
     * index across the four level sets below.
     */
    public static final int[][] levelData={{2,26,75,29,128},{2,28,75,30,128},{2,31,90,32,90},{2,31,90,25,90},{2,29,90,30,90},
                                    {2,29,100,31,100},{2,26,40,26,85},{2,28,40,27,85},{3,28,40,29,100,30,100},{3,26,40,31,90,32,90},
                                    {4,26,20,32,50,27,80,29,130},{4,27,5,32,50,25,90,32,90},{4,28,20,32,50,31,90,30,90},
                                    {4,26,10,26,70,29,140,30,140},{5,26,0,32,25,28,65,29,120,31,120},{5,26,0,26,60,32,100,30,140,29,140},
                                    {3,26,0,28,55,26,115},{5,27,0,28,65,32,90,29,120,32,120},};
    /**
     * Level 1 schedule with ten entries, one per 256 units of scrolling, so levelSetLengths gives
     * 2560 for it.
     */
    public static final IndexedValues[] levelSetA={
        new IndexedValues(levelData[0]),new IndexedValues(levelData[1]),new IndexedValues(levelData[0]),
        new IndexedValues(levelData[5]),new IndexedValues(levelData[1]),new IndexedValues(levelData[2]),
        new IndexedValues(levelData[3]),new IndexedValues(levelData[4]),new IndexedValues(levelData[3]),
        new IndexedValues(levelData[5]),};
    /**
     * Level 2 schedule with twelve entries, a length of 3072.
     */
    public static final IndexedValues[] levelSetB={
        new IndexedValues(levelData[0]),new IndexedValues(levelData[1]),new IndexedValues(levelData[6]),
        new IndexedValues(levelData[8]),new IndexedValues(levelData[9]),new IndexedValues(levelData[7]),
        new IndexedValues(levelData[8]),new IndexedValues(levelData[6]),new IndexedValues(levelData[2]),
        new IndexedValues(levelData[4]),new IndexedValues(levelData[6]),new IndexedValues(levelData[10]),};
    /**
     * Level 3 schedule with fifteen entries, a length of 3840.
     */
    public static final IndexedValues[] levelSetC={
        new IndexedValues(levelData[8]),new IndexedValues(levelData[10]),new IndexedValues(levelData[9]),
        new IndexedValues(levelData[11]),new IndexedValues(levelData[6]),new IndexedValues(levelData[12]),
        new IndexedValues(levelData[8]),new IndexedValues(levelData[6]),new IndexedValues(levelData[10]),
        new IndexedValues(levelData[9]),new IndexedValues(levelData[7]),new IndexedValues(levelData[11]),
        new IndexedValues(levelData[12]),new IndexedValues(levelData[7]),new IndexedValues(levelData[13]),};
    /**
     * Level 4 schedule with twenty entries, a length of 5120.
     */
    public static final IndexedValues[] levelSetD={
        new IndexedValues(levelData[10]),new IndexedValues(levelData[12]),new IndexedValues(levelData[16]),
        new IndexedValues(levelData[14]),new IndexedValues(levelData[11]),new IndexedValues(levelData[13]),
        new IndexedValues(levelData[8]),new IndexedValues(levelData[10]),new IndexedValues(levelData[9]),
        new IndexedValues(levelData[16]),new IndexedValues(levelData[17]),new IndexedValues(levelData[0]),
        new IndexedValues(levelData[13]),new IndexedValues(levelData[6]),new IndexedValues(levelData[10]),
        new IndexedValues(levelData[17]),new IndexedValues(levelData[11]),new IndexedValues(levelData[16]),
        new IndexedValues(levelData[14]),new IndexedValues(levelData[15]),};
    /**
     * Indexed by level-1. updateWorld picks entry (scrollPos>>8)-1 of the row each time scrollPos
     * reaches a multiple of 256. For example, scrollPos 256 selects entry 0, and 2560 selects
     * entry 9, the last one of level 1.
     */
    public static final IndexedValues[][] levelSets=
        new IndexedValues[][]{levelSetA,levelSetB,levelSetC,levelSetD,};
    // each schedule entry covers 256 units of scrolling
    public static final int[] levelSetLengths=
        new int[]{levelSetA.length<<8,levelSetB.length<<8,levelSetC.length<<8,levelSetD.length<<8,};
    /**
     * The schedule entry for the current 256-unit block, queried every scrolling frame with
     * scrollPos&0xff. It is set to null whenever scrolling stops, so after a pause no scheduled
     * spawns happen until the next multiple of 256.
     */
    public IndexedValues currentSchedule=null;
    /**
     * Frames left before tickSpawner may roll again. It can go below zero, because updateWorld
     * keeps subtracting while tickSpawner only tests for a positive value.
     */
    public int spawnCooldown;
    /**
     * Rebuilt by resetLevel. enemies also holds enemy shots of types 0 to 2, and the loops over
     * these lists step their index back when the element at the current slot changes during the
     * pass.
     */
    public Vector playerBullets,enemies,effects,items;
    /**
     * Created by resetLevel and advanced by the run loop while the level scrolls. It is null until
     * the first level starts, which the run loop checks.
     */
    public DigitReel gauge;

    /**
     * Loads only the two splash images, shows state 0 and starts the thread that drives all
     * repainting. The remaining images and the menus are loaded when the splash ends.
     */
    public SectorCanvas(SectorMidlet midlet) {
        level=1;
        this.midlet=midlet;
        this.canvasWidth=this.getWidth();
        this.canvasHeight=this.getHeight();
        String s="/img/";
        mobImage=loadImage(s+"mob.png");
        logoImage=loadImage(s+"logo.png");
        setScreen(0);
        (new Thread(this)).start();

    }

    // the layout is drawn for a fixed 128x128 screen
    public final int getWidth() {
        return 128;
    }

    public final int getHeight() {
        return 128;
    }

    /**
     * Records the state and runs the extra work some states need; callers that set screenState
     * directly skip this. State -1 is transient and becomes 1 before this returns.
     */
    public final void setScreen(int which) {
        screenState=which;

        switch(which)
        {
            case -1:{
                // after the splash: build menus, load images, go to the main menu
                buildMenus();
                // Also sets the bar and hero sizes that resetLevel later needs to compute groundY.
                loadImages();
                screenState=1;
                if(soundOn){
                    SoundPlayer.playSound(0);
                }
                break;
            }
            case 14:
            {
                // startLevel ignores keys until this one-second delay has passed.
                setDeadline(1000);
                break;
            }
        }
    }

    /**
     * In play the key first goes, with its game action, to the movement and weapon handler. Every
     * state then also passes it through handleKey, so in play one press can reach both.
     */
    public final void keyPressed(int keyCode){
        switch(screenState) {
            case 7:{
                onKeyAction(getGameAction(keyCode),keyCode);
                break;
            }
            default:
                break;
        }
        handleKey(keyCode);
    }

    /**
     * Any release in play stops the hero, including the release of a key that is not a direction.
     */
    public final void keyReleased(int keyCode) {
        switch(screenState) {
            case 7:{
                onKeyRelease(getGameAction(keyCode),keyCode);
                break;
            }
            default:
                break;
        }
    }


    /**
     * An interruption or any other failure just ends the sleep early.
     */
    public final void sleepFor(int millis){
        try{
            Thread.sleep(millis);
        }
        catch(Exception e){}
    }

    /**
     * Game logic runs inside paint, so each pass of this loop requests one frame. refreshScreen
     * waits until that frame is drawn, and then the loop sleeps 30 ms.
     */
    public final void run(){
        while(true){
            // The gauge moves only while the level scrolls and its running flag is off. drawGauge
            // calls stop and setTarget(-1, scrollSpeed) during scrolling, and each pass here
            // changes offset by stepLength*target and sets current to offset divided by speed.
            if(gauge!=null&&!gauge.dirty&&scrolling&&screenState==7&&!gauge.running){
                gauge.offset+=gauge.stepLength*gauge.target;
                gauge.current=gauge.offset/gauge.speed;
                // With a negative target, once offset falls below speed the reel is pinned at
                // zero. With speed 4 and offset 3, for example, both offset and current become 0
                // and stay there.
                if((gauge.offset==0||gauge.offset<gauge.speed)&&gauge.target<0){
                    gauge.offset=0;
                    gauge.current=0;
                }
            }

            switch(screenState) {
                // The splash stays for two seconds, then setScreen(-1) loads the rest and moves to
                // the main menu.
                case 0:{
                    refreshScreen();
                    sleepFor(2000);
                    setScreen(-1);
                    break;
                }
                // The exit screen shows the logo for two seconds before the MIDlet is destroyed.
                case 6:{
                    refreshScreen();
                    sleepFor(2000);
                    midlet.destroyApp(false);
                    break;
                }
                default:{
                    refreshScreen();
                    break;
                }

            }
            // Fixed pause between frames. Together with the wait in refreshScreen, it sets the
            // frame rate.
            sleepFor(30);
        }
    }

    /**
     * Draws and updates one play frame. The in-game, pause and result screens call it too, so the
     * world keeps updating under them, though updateWorld halts scrolling in the pause state and
     * most of updatePlayer checks for state 7.
     */
    public final void drawFrame(Graphics g) {
        g.setClip(0,0,canvasWidth,canvasHeight);
        // Horizontal tiling: k is how far the background has scrolled within one image width. For
        // an image 128 wide and scrollPos 300, k is 44, so the two copies are drawn at x -44 and
        // 84 and cover the 128-pixel screen with no gap.
        int k=scrollPos%backgroundImage.getWidth();
        g.setColor(0);
        g.fillRect(0,0,canvasWidth,canvasHeight);
        // Both copies are bottom-aligned to the top edge of the lower bar.
        g.drawImage(backgroundImage,-k,canvasHeight-lBarHeight-backgroundImage.getHeight(),0);
        g.drawImage(backgroundImage,-k+backgroundImage.getWidth(),canvasHeight-lBarHeight-backgroundImage.getHeight(),0);
        // The order matters. Sprites come first, then the hero with its collision checks and
        // shots, then world scrolling and spawns, and the bars and HUD last so they sit above
        // everything.
        drawSprites(g);
        updatePlayer(g);
        updateWorld();
        g.drawImage(upBarImage,0,0,0);
        drawHud(g);
        g.drawImage(lBarImage,0,barOffset+groundY,0);
        drawWeaponIcons(g);
        drawGauge(g);
    }

    /**
     * While scrolling, the reel is stopped and given the scroll speed so that the run loop can
     * count it down. When scrolling halts, start is called instead. The reel is painted either
     * way.
     */
    public final void drawGauge(Graphics g){
        if(scrolling){
            gauge.stop();
            gauge.setTarget(-1,scrollSpeed);
            gauge.paint(g);
        }
        else{
            gauge.start();
            gauge.paint(g);
        }
    }

    /**
     * Static, so the timer survives screen changes. A value of 1000 gives the one-second key lock
     * used by the intro and result screens.
     */
    public static final void setDeadline(int millis){
        deadline=System.currentTimeMillis()+millis;
    }

    /**
     * True until the deadline. The initial deadline of 0 is already past, so keys are accepted
     * before any delay is set.
     */
    public static final boolean isWaiting(){
        return deadline-System.currentTimeMillis()>0;
    }

    /**
     * Each bar is 28 pixels wide and is covered from its right end by black in proportion to the
     * lost points. With health 60 of 100 the cover is 28*40/100 = 11 pixels, drawn from x 49 to
     * 60. A full bar still gets a 1-pixel cover, and the cover is capped at 28.
     */
    public final void drawHud(Graphics g){
        int healthCover=0;
        int shieldCover=0;
        healthCover=28*(healthMax[level-1]-health)/100;
        if(healthCover>28)
            healthCover=28;
        if(healthCover==0)
            healthCover=1;
        g.setColor(0);
        g.fillRect(60-healthCover,2,healthCover,4);

        ++frameCounter;
        // Below 26 points the icon is blanked on frames where frameCounter is a multiple of
        // health, so it flickers faster as health falls. The health>0 test keeps the modulo from
        // dividing by zero.
        if(health<=25&&health>0&&frameCounter%health==0)
            g.fillRect(5,1,8,6);
        MenuList.drawTextClipped(g,lives+"",21,2);
        // The shield uses the same scheme, with its bar ending at x 96.
        shieldCover=28*(shieldMax[level-1]-shield)/100;
        if(shieldCover>28)
            shieldCover=28;
        if(shieldCover==0)
            shieldCover=1;
        g.fillRect(96-shieldCover,2,shieldCover,4);

        if(shield<=25&&shield>0&&frameCounter%shield==0)
            g.fillRect(114,1,8,7);
        MenuList.drawTextClipped(g,shieldLives+"",101,2);
    }

    /**
     * Runs once after the splash. A missing file yields a 1-pixel image through loadImage, so the
     * sizes read at the end never come from null.
     */
    public final void loadImages(){
        String s="/img/";
        upBarImage=loadImage(s+"upbar.png");
        lBarImage=loadImage(s+"lbar.png");
        pictBorderImage=loadImage(s+"pictborder.png");
        pictBulletsImage=loadImage(s+"pictbullets.png");
        heroImage=loadImage(s+"hero.png");
        fireImage=loadImage(s+"fire.png");
        shipSmallImage=loadImage(s+"shipsmall.png");
        shipLargeImage=loadImage(s+"shiplarge.png");
        shipMediumImage=loadImage(s+"shipmedium.png");
        flagman1Image=loadImage(s+"flagman1.png");
        flagman2Image=loadImage(s+"flagman2.png");
        baseFly1Image=loadImage(s+"basefly1.png");
        baseFly2Image=loadImage(s+"basefly2.png");
        landSmall1Image=loadImage(s+"landsmall1.png");
        landSmall2Image=loadImage(s+"landsmall2.png");
        landMedium1Image=loadImage(s+"landmedium1.png");
        landMedium2Image=loadImage(s+"landmedium2.png");
        landLarge1Image=loadImage(s+"landlarge1.png");
        landLarge2Image=loadImage(s+"landlarge2.png");
        gateImages=new Image[2];
        gateImages[0]=loadImage(s+"gate1.png");
        gateImages[1]=loadImage(s+"gatedoor.png");
        thunderImages=new Image[2];
        thunderImages[0]=loadImage(s+"gate2.png");
        thunderImages[1]=loadImage(s+"thunder.png");
        bulletsImage=loadImage(s+"bullets.png");
        bulletsMedImage=loadImage(s+"bullets_m.png");
        bombsImage=loadImage(s+"bombs.png");
        laserImage=loadImage(s+"laser.png");
        distortImages=new Image[3];
        distortImages[0]=loadImage(s+"distort1.png");
        distortImages[1]=loadImage(s+"distort2.png");
        distortImages[2]=loadImage(s+"distort3.png");
        barrelImage=loadImage(s+"barrel.png");
        guardImage=loadImage(s+"guard.png");
        guardHeroImage=loadImage(s+"guardhero.png");
        heartImage=loadImage(s+"heart.png");
        lBarHeight=lBarImage.getHeight();
        upBarHeight=upBarImage.getHeight();
        heroHeight=heroImage.getHeight();
        heroWidth=heroImage.getWidth();
        barOffset=upBarHeight;
        // Five slots: 0 to 2 match frontWeapon and 3 and 4 match bombType. resetLevel reallocates
        // it for every level.
        weaponUnlocked=new boolean[5];
    }

    /**
     * Sets every per-level value from the tables indexed by levelIndex-1, so levelIndex must be 1
     * to 4. The level starts with only front weapon 0, no bomb and no shield pickup. loadImages
     * must have run first, since groundY depends on the bar heights.
     */
    public final void resetLevel(int levelIndex){
        level=levelIndex;
        scrollPos=0;
        dying=false;
        weaponUnlocked=new boolean[5];
        bombType=0;
        hasShieldPowerup=false;
        shieldActive=false;
        laserLevel=-1;
        frontGunLevel=-1;
        // The old background is released and a collection is requested before the new one is
        // decoded, so both are not held at once.
        backgroundImage=null;
        System.gc();
        backgroundImage=loadImage("/img/background1.png");
        frontWeapon=0;
        weaponUnlocked[frontWeapon]=true;
        playerDamage=playerDamages[level-1];
        health=healthMax[level-1];
        lives=startLives[level-1];
        shield=shieldMax[level-1];
        shieldLives=startShieldLives[level-1];
        levelLength=levelSetLengths[level-1];
        // Height of the play area between the bars. Hero and spawn positions are measured from the
        // top of this area, and drawing adds barOffset.
        groundY=canvasHeight-lBarHeight-upBarHeight;
        finalLevelDone=false;
        levelEnding=false;
        spawnCooldown=0;
        gauge=new DigitReel(77,114,3);
        // For level 1 the first argument is (2560+128)/4 = 672. levelLength+canvasWidth is the
        // scroll distance at which updateWorld ends the level.
        gauge.reset((levelLength+canvasWidth)/4,-1,4,scrollSpeed);
        random=new Random();
        animCounter=0;
        // The hero starts near the left edge, vertically centred in the play area.
        heroX=10;
        heroY=groundY/2;
        playerBullets=new Vector();
        enemies=new Vector();
        effects=new Vector();
        items=new Vector();
    }

    /**
     * On any failure, including a missing resource, a blank 1x1 mutable image is returned, so
     * callers can still draw and measure it.
     */
    public final Image loadImage(String image){
        try{
            return Image.createImage(image);
        }
        catch(Exception e)
        {
            return Image.createImage(1,1);
        }
    }

    /**
     * Adds one enemy at the right edge, x canvasWidth-1. Types 20-22, 25 and 29-31 get a random y
     * from 0 to groundY-21 and direction -1. Types 23, 24 and 32 choose between two images with
     * equal odds, since rolls 0 to 4 out of 0 to 9 pick the first. Unknown types add nothing.
     */
    public final void spawnEnemy(int type){
        switch(type){
            case 20:{
                enemies.addElement(new Sprite(20,canvasWidth-1,Math.abs(random.nextInt())%(groundY-20),-1,shipSmallImage,this));
                break;
            }
            case 21:{
                enemies.addElement(new Sprite(21,canvasWidth-1,Math.abs(random.nextInt())%(groundY-20),-1,shipMediumImage,this));
                break;
            }
            case 22:{
                enemies.addElement(new Sprite(22,canvasWidth-1,Math.abs(random.nextInt())%(groundY-20),-1,shipLargeImage,this));
                break;
            }
            case 23:{
                if(Math.abs(random.nextInt())%10<=4)enemies.addElement(new Sprite(23,canvasWidth-1,landSmall1Image,this));
                else enemies.addElement(new Sprite(23,canvasWidth-1,landSmall2Image,this));
                break;
            }
            case 24:{
                if(Math.abs(random.nextInt())%10<=4)enemies.addElement(new Sprite(24,canvasWidth-1,landMedium1Image,this));
                else enemies.addElement(new Sprite(24,canvasWidth-1,landMedium2Image,this));
                break;
            }
            case 25:{
                enemies.addElement(new Sprite(25,canvasWidth-1,Math.abs(random.nextInt())%(groundY-20),-1,baseFly2Image,this));
                break;
            }
            case 26:{
                // Types 26 to 28 receive a two-image array instead of a single image, and 27 and
                // 28 share the same gate images.
                enemies.addElement(new Sprite(26,canvasWidth-1,thunderImages,this));
                break;
            }
            case 27:{
                enemies.addElement(new Sprite(27,canvasWidth-1,gateImages,this));
                break;
            }
            case 28:{
                enemies.addElement(new Sprite(28,canvasWidth-1,gateImages,this));
                break;
            }
            case 29:{
                enemies.addElement(new Sprite(29,canvasWidth-1,Math.abs(random.nextInt())%(groundY-20),-1,flagman1Image,this));
                break;
            }
            case 30:{
                enemies.addElement(new Sprite(30,canvasWidth-1,Math.abs(random.nextInt())%(groundY-20),-1,flagman2Image,this));
                break;
            }
            case 31:{
                enemies.addElement(new Sprite(31,canvasWidth-1,Math.abs(random.nextInt())%(groundY-20),-1,baseFly1Image,this));
                break;
            }
            case 32:{
                if(Math.abs(random.nextInt())%10<=4)enemies.addElement(new Sprite(32,canvasWidth-1,landLarge1Image,this));
                else enemies.addElement(new Sprite(32,canvasWidth-1,landLarge2Image,this));
                break;
            }
        }
    }

    /**
     * Also drops the shield pickup once per level, when scrollPos equals a third of levelLength;
     * for level 1 that is scrollPos 853 (2560/3). For a roll j = 30, 19 is not above 30 but 34 is,
     * so type 21 spawns and the cooldown becomes 10.
     */
    public final void tickSpawner(){
        if(scrollPos==levelLength/3)spawnItem(16);
        if(spawnCooldown>0)return;
        int j=Math.abs(random.nextInt())%80;
        // If no threshold exceeds j, nothing spawns and the cooldown stays at or below zero, so
        // another roll happens on the next frame.
        for(int i=0;i<spawnThresholds.length;i++)
            if(spawnThresholds[i]>j){
                spawnCooldown=spawnDelays[i];
                spawnEnemy(i+20);
                return;
            }
    }

    /**
     * Runs once per play frame from drawFrame. It checks for level completion, then scrolls, runs
     * scheduled and random spawns, and flags the level end once the whole schedule plus one screen
     * width has scrolled past.
     */
    public final void updateWorld(){
        // Pausing through hideNotify only changes the state; scrolling stops here on the next
        // painted frame.
        if(screenState==12)
            scrolling=false;
        // Counts frames for the bomb cooldown in dropBomb.
        bombTimer++;
        // A level ends only after scrolling has finished and every enemy, enemy shots included, is
        // gone. The state 13 check keeps this from running again behind the result screen.
        if(levelEnding&&enemies.size()==0&&screenState!=13)
        {
            screenState=14;
            scrolling=false;
            setDeadline(1000);
            // After level 4 the win text is shown and level returns to 1; finalLevelDone also
            // makes saveSettings store 1.
            if(level==4){
                showGameWon();
                finalLevelDone=true;
                screenState=13;
                setDeadline(1000);
                level=1;
                saveSettings();
            }
            else{
                // Progress is saved with the new level, so a later start from the main menu
                // resumes there through loadSettings.
                level++;
                SoundPlayer.stop();
                saveSettings();
            }
        }
        if(!scrolling)
            currentSchedule=null;
        if(scrolling){
            scrollPos+=scrollSpeed;
            // The entry lookup happens only on exact multiples of 256. scrollPos was just
            // increased from at least 0, so it is never 0 here and the index is never -1.
            if((scrollPos&0xff)==0)
                currentSchedule=levelSets[level-1][(scrollPos>>8)-1];
            if(currentSchedule!=null){
                // Each frame asks the entry for the values at the position within the current
                // block, 0 to 255, and spawns every returned type.
                int spawns[]=currentSchedule.valuesFor(scrollPos&0xff);
                for(int i=0;i<spawns.length;i++)
                    spawnEnemy(spawns[i]);
            }
            spawnCooldown-=scrollSpeed;
            if(!levelEnding)
                tickSpawner();
            // For level 1 this happens at scrollPos 2689, after the last entry was picked at 2560.
            // Scrolling then stops, and the check above waits for the enemies to be cleared.
            if(scrollPos>levelLength+canvasWidth&&!levelEnding){
                levelEnding=true;
                scrolling=false;
            }
        }
    }

    /**
     * Draws the four lists in this order: enemies, player shots, effects, items, so items end up
     * on top. After each draw, every loop compares the element at the current index and steps back
     * if it changed, so a sprite that moved into the slot is still drawn this frame.
     */
    public final void drawSprites(Graphics g){
        for(int i=0;i<enemies.size();i++){
            Sprite sprite=(Sprite)enemies.elementAt(i);
            sprite.draw(g);
            if(i< enemies.size()){
                if(enemies.elementAt(i)!=sprite)
                    i--;
            }
        }
        for(int j=0;j<playerBullets.size();j++){
            Sprite sprite=(Sprite)playerBullets.elementAt(j);
            sprite.draw(g);
            if(j<playerBullets.size()){
                if(playerBullets.elementAt(j)!=sprite)
                    j--;
            }
        }
        for(int k=0;k<effects.size();k++){
            Sprite sprite=(Sprite)effects.elementAt(k);
            sprite.draw(g);
            if(k<effects.size()){
                if(effects.elementAt(k)!=sprite)
                    k--;
            }
        }
        for(int l=0;l<items.size();l++){
            Sprite sprite=(Sprite)items.elementAt(l);
            sprite.draw(g);
            if(l<items.size()){
                if(items.elementAt(l)!=sprite)
                    l--;
            }
        }
    }

    /**
     * Marks every enemy with hp -1 without removing it here.
     */
    public final void clearSprites(){
        for(int i=0;i<enemies.size();i++)
        {
            Sprite enemy=(Sprite)enemies.elementAt(i);
            enemy.hp=-1;
            if(i<enemies.size()){
                if(enemies.elementAt(i)!=enemy)
                    i--;
            }
        }
    }

    /**
     * Tests every player bullet against one enemy. A hit removes the bullet and subtracts its
     * damage value from the enemy's hp; enemy shots of types 0 to 2 are removed outright instead.
     * After a removal the index steps back, so the bullet that moved into slot i is still tested.
     */
    public final void checkBulletHits(Sprite enemy){
        for(int i=0;i<playerBullets.size();i++){
            Sprite bullet=(Sprite)playerBullets.elementAt(i);
            if(enemy.type!=28&&enemy.type!=27){
                // Type 26 is hit only in its lower part. The y range runs from posY plus
                // frames[1]'s height plus half of frames[0]'s height, down to posY plus both
                // heights.
                if(enemy.type==26&&bullet.posX<=enemy.posX+enemy.width&&bullet.posX+bullet.width>=enemy.posX
                        &&bullet.posY<=enemy.posY+enemy.frames[0].getHeight()+enemy.frames[1].getHeight()
                        &&bullet.posY+bullet.height>=enemy.posY+enemy.frames[1].getHeight()+enemy.frames[0].getHeight()/2)
                {
                    enemy.hp-=bullet.damage;
                    playerBullets.removeElement(bullet);
                    i--;
                } else
                {
                    // Other enemies use a plain overlap of the two rectangles, edges included.
                    if(bullet.posX<=enemy.posX+enemy.width&&bullet.posX+bullet.width>=enemy.posX&&bullet.posY+bullet.height>=enemy.posY&&bullet.posY<=enemy.posY+enemy.height){
                        if(enemy.type!=0&&enemy.type!=1&&enemy.type!=2)
                            enemy.hp-=bullet.damage;
                        else
                            enemies.removeElement(enemy);
                        playerBullets.removeElement(bullet);
                    }
                    // After a removal the next bullet now sits at i, so i steps back to test it on
                    // the next pass.
                    if(i<playerBullets.size()){
                        if(playerBullets.elementAt(i)!=bullet)
                            i--;
                    }
                }
            }
            else
            {
                // A bullet inside more than one gate box subtracts its damage once per box.
                // removeElement on a bullet already removed leaves the Vector unchanged.
                if(enemy.type==28&&bullet.posX<=enemy.posX+enemy.width/2+enemy.frames[1].getWidth()&&bullet.posX+bullet.width>=enemy.posX+enemy.width/2
                        &&bullet.posY<=enemy.posY+enemy.height/2+enemy.tick&&bullet.posY+bullet.height>=enemy.posY+enemy.height/2){
                    // Type 28's door box spans frames[1]'s width from the horizontal middle and
                    // reaches tick pixels below the vertical middle.
                    enemy.hp-=bullet.damage;
                    playerBullets.removeElement(bullet);
                }
                // Type 27's door box is the same column, but it runs from tick below the middle
                // down to frames[1]'s height below it, the part type 28 leaves out.
                if(enemy.type==27&&bullet.posX<=enemy.posX+enemy.width/2+enemy.frames[1].getWidth()&&bullet.posX+bullet.width>=enemy.posX+enemy.width/2
                        &&bullet.posY<=enemy.posY+enemy.height/2+enemy.frames[1].getHeight()&&bullet.posY+bullet.height>=enemy.posY+enemy.height/2+enemy.tick){
                    enemy.hp-=bullet.damage;
                    playerBullets.removeElement(bullet);
                }
                // Both gate types also have a lower box and an upper box. The lower box runs from
                // half the height plus frames[1]'s height to the full height plus it; the upper
                // box covers the top half of posY..posY+height.
                if(bullet.posX<=enemy.posX+enemy.width&&bullet.posX+bullet.width>=enemy.posX&&bullet.posY<=enemy.posY+enemy.height+enemy.frames[1].getHeight()
                        &&bullet.posY+bullet.height>=enemy.posY+enemy.height/2+enemy.frames[1].getHeight()){
                    enemy.hp-=bullet.damage;
                    playerBullets.removeElement(bullet);
                }
                if(bullet.posX<=enemy.posX+enemy.width&&bullet.posX+bullet.width>=enemy.posX&&bullet.posY<=enemy.posY+enemy.height/2&&bullet.posY+bullet.height>=enemy.posY){
                    enemy.hp-=bullet.damage;
                    playerBullets.removeElement(bullet);
                }
                if(i<playerBullets.size()){
                    if(playerBullets.elementAt(i)!=bullet)
                        i--;
                }
            }
        }

    }

    /**
     * Runs once per play frame from updatePlayer. It first collects every item the hero overlaps,
     * then applies contact damage from enemies. Whenever health drops to zero the method returns
     * at once, so the remaining enemies are not checked that frame.
     */
    public final void checkPlayerHits(){
        for(int i=0;i<items.size();i++){
            Sprite item=(Sprite)items.elementAt(i);
            if(heroX<=item.posX+item.width&&heroX+heroWidth>=item.posX&&heroY+heroHeight>=item.posY&&heroY<=item.posY+item.height){
                switch(item.type){
                    // Shield lives and lives are capped at 9, because the increment runs only from
                    // 8 or less.
                    case 10:{
                        if(shieldLives<=8) shieldLives++;
                        break;
                    }
                    // Each front-gun pickup raises frontGunLevel, which updatePlayer maps to one
                    // to four shots, and switches to that weapon.
                    case 11:{
                        frontGunLevel++;
                        weaponUnlocked[1]=true;
                        frontWeapon=1;
                        break;
                    }
                    // The first laser pickup gives one beam (level 0), later ones give two.
                    case 12:{
                        laserLevel++;
                        weaponUnlocked[2]=true;
                        frontWeapon=2;
                        break;
                    }
                    case 13:{
                        // A bomb pickup unlocks its slot and makes it the current bomb.
                        weaponUnlocked[3]=true;
                        bombType=3;
                        break;
                    }
                    case 14:{
                        weaponUnlocked[4]=true;
                        bombType=4;
                        break;
                    }
                    case 15:{
                        if(lives<=8)lives++;
                        break;
                    }
                    case 16:{
                        hasShieldPowerup=true;
                        shieldActive=true;
                        break;
                    }
                }
                // Every overlapped item is removed, whatever its type.
                items.removeElement(item);
            }
            if(i<items.size()){
                if(items.elementAt(i)!=item){
                    i--;
                }
            }
        }
        for(int i=0;i<enemies.size();i++){
            Sprite enemy=(Sprite)enemies.elementAt(i);
            if(enemy.type!=28&&enemy.type!=27){
                // Type 26 has up to three contact boxes. The middle one counts only while flipped;
                // the top half of frames[0] and the lower part also cost the enemy playerDamage.
                // Each overlapping box applies damage separately, so one frame can hurt more than
                // once.
                if(enemy.type==26){
                    if(enemy.flipped&&heroX<=enemy.posX+enemy.width&&heroX+heroWidth>=enemy.posX&&heroY<=enemy.posY+enemy.frames[0].getHeight()/2+enemy.frames[1].getHeight()&&heroY+heroHeight>=enemy.posY+enemy.frames[0].getHeight()/2)
                        if(!absorbDamage(enemy.damage))
                            health-=enemy.damage;
                    if(heroX<=enemy.posX+enemy.width&&heroX+heroWidth>=enemy.posX&&heroY<=enemy.posY+enemy.frames[0].getHeight()/2&&heroY+heroHeight>=enemy.posY){
                        if(!absorbDamage(enemy.damage))
                            health-=enemy.damage;
                        enemy.hp-=playerDamage;
                    }
                    if(heroX<=enemy.posX+enemy.width&&heroX+heroWidth>=enemy.posX&&heroY<=enemy.posY+enemy.frames[0].getHeight()+enemy.frames[1].getHeight()&&heroY+heroHeight>=enemy.posY+enemy.frames[1].getHeight()+enemy.frames[0].getHeight()/2){
                        if(!absorbDamage(enemy.damage))
                            health-=enemy.damage;
                        enemy.hp-=playerDamage;
                    }
                    if(health<=0){
                        lives--;
                        if(frontGunLevel!=-1)frontGunLevel=0;
                        if(laserLevel!=-1)laserLevel=0;
                        if(lives>=0){
                            if(!absorbDamage(enemy.damage))
                                health=healthMax[level-1];
                            return;
                        }
                        showGameOver();
                        lives=0;
                        return;
                    }
                } else
                if(heroX<=enemy.posX+enemy.width&&heroX+heroWidth>=enemy.posX&&heroY+heroHeight>=enemy.posY&&heroY<=enemy.posY+enemy.height){
                    // Damage is applied on every frame of overlap, and shots of types 0 to 2
                    // vanish on contact.
                    if(!absorbDamage(enemy.damage))
                        health-=enemy.damage;
                    enemy.hp-=playerDamage;
                    if(enemy.type==0||enemy.type==1||enemy.type==2)
                        enemies.removeElement(enemy);
                    if(health<=0){
                        // A lost life drops collected gun and laser levels back to one shot each
                        // but keeps them unlocked. With lives left, health refills; otherwise the
                        // game-over screen opens and lives shows 0.
                        lives--;
                        if(frontGunLevel!=-1)frontGunLevel=0;
                        if(laserLevel!=-1)laserLevel=0;
                        if(lives>=0){
                            health=healthMax[level-1];
                            return;
                        }
                        showGameOver();
                        lives=0;
                        return;
                    }
                }
            }
            else
            {
                // Gate contact uses the same four boxes as checkBulletHits, each applying damage
                // on its own.
                if(enemy.type==28&&heroX<=enemy.posX+enemy.width/2+enemy.frames[1].getWidth()&&heroX+heroWidth>=enemy.posX+enemy.width/2&&heroY<=enemy.posY+enemy.height/2+enemy.tick&&heroY+heroHeight>=enemy.posY+enemy.height/2){
                    if(!absorbDamage(enemy.damage))
                        health-=enemy.damage;
                    enemy.hp-=playerDamage;
                }
                if(enemy.type==27&&heroX<=enemy.posX+enemy.width/2+enemy.frames[1].getWidth()&&heroX+heroWidth>=enemy.posX+enemy.width/2&&heroY<=enemy.posY+enemy.height/2+enemy.frames[1].getHeight()&&heroY+heroHeight>=enemy.posY+enemy.height/2+enemy.tick){
                    if(!absorbDamage(enemy.damage))
                        health-=enemy.damage;
                    enemy.hp-=playerDamage;
                }
                if(heroX<=enemy.posX+enemy.width&&heroX+heroWidth>=enemy.posX&&heroY<=enemy.posY+enemy.height+enemy.frames[1].getHeight()&&heroY+heroHeight>=enemy.posY+enemy.height/2+enemy.frames[1].getHeight()){
                    if(!absorbDamage(enemy.damage))
                        health-=enemy.damage;
                    enemy.hp-=playerDamage;
                }
                if(heroX<=enemy.posX+enemy.width&&heroX+heroWidth>=enemy.posX&&heroY<=enemy.posY+enemy.frames[0].getHeight()/2&&heroY+heroHeight>=enemy.posY){
                    if(!absorbDamage(enemy.damage))
                        health-=enemy.damage;
                    enemy.hp-=playerDamage;
                }
                if(health<=0){
                    lives--;
                    if(frontGunLevel!=-1)frontGunLevel=0;
                    if(laserLevel!=-1)laserLevel=0;
                    if(lives>=0){
                        health=healthMax[level-1];
                        return;
                    }
                    else
                    {
                        showGameOver();
                        lives=0;
                        return;
                    }
                }
            }
            // Steps back when the enemy at i was removed during the check.
            if(i<enemies.size()){
                if(enemies.elementAt(i)!=enemy){
                    i--;
                }
            }
        }

    }

    /**
     * Returns true whenever the shield is on, meaning the shield took the hit; false leaves the
     * caller to subtract health. Overflowing damage spends one shield life and refills the shield:
     * shield 10 hit for 30 goes to -20, shieldLives drops by one and shield returns to 100.
     */
    public final boolean absorbDamage(int damage){
        if(!shieldActive)
            return false;
        shield-=damage;
        // With no shield lives left, dying starts the hero's fall in updatePlayer and shield is
        // held at -1.
        if(shield<=0){
            shieldLives--;
            if(shieldLives>=0){
                shield=shieldMax[level-1];
            }
            else{
                dying=true;
                shieldLives=0;
                shield=-1;
            }
        }
        return true;
    }

    /**
     * Called from drawFrame before updateWorld. It handles the death fall, movement, shield
     * effects, collisions and automatic firing for one frame; only the fall and the shield-life
     * check run outside the play state.
     */
    public final void updatePlayer(Graphics g){
        if(dying){
            // A dying hero falls 2 pixels per frame. On touching the ground an effect of type 6 is
            // spawned and the game-over screen opens only once, since state 13 blocks a repeat.
            vy=2;
            heroY+=vy;
            if(heroY+heroHeight>=groundY){
                vy=0;
                if(screenState!=13){
                    spawnEffect(heroX+heroWidth/2,heroY+heroHeight/2,6);
                    showGameOver();
                }
            }
        }
        if(moving&&screenState==7){
            // Each axis moves only while the hero is in bounds, and then the position is clamped.
            // For example, heroY 1 with vy -2 becomes -1 and is set back to 0.
            if(heroY>=0&&heroY+heroHeight<=groundY){
                heroY+=vy;
            }
            if(heroX>=0&&heroX+heroWidth<=canvasWidth){
                heroX+=vx;
            }
            if(heroX<0)heroX=0;
            if(heroX+heroWidth>canvasWidth)heroX=canvasWidth-heroWidth;
            if(heroY<0)heroY=0;
            if(heroY+heroHeight>groundY)heroY=groundY-heroHeight;
            // The exhaust is drawn only while moving, just left of the hero.
            g.drawImage(fireImage,heroX-fireImage.getWidth(),heroY+barOffset+4,0);
        }
        if(screenState==7){
            g.setClip(0,0,canvasWidth,canvasHeight);
            // Two scan lines sweep the shield. flashPhase climbs 0, 2, ... 22 and wraps to 0;
            // flashPhaseB falls 22, 20, ... 0 and wraps to 22. Each line's width comes from
            // flashWidths at its phase.
            if(hasShieldPowerup&&shieldActive){
                flashPhase+=2;
                if(flashPhase>flashWidths.length-1)flashPhase=0;
                g.setColor(0,102,153);
                g.fillRect(heroX+8,heroY+barOffset-7+flashPhase,flashWidths[flashPhase],1);
            }
            g.drawImage(heroImage,heroX,heroY+barOffset,0);
            // A shield that is held but switched off is drawn on even values of animCounter, so it
            // blinks.
            if(hasShieldPowerup){
                if(shieldActive){
                    g.drawImage(guardHeroImage,heroX+8,heroY+barOffset-7,0);
                    flashPhaseB-=2;
                    if(flashPhaseB<0)flashPhaseB=flashWidths.length-1;
                    g.setColor(88,249,247);
                    g.fillRect(heroX+8,heroY+barOffset-7+flashPhaseB,flashWidths[flashPhaseB],1);
                } else
                if(animCounter%2==0)
                    g.drawImage(guardHeroImage,heroX+8,heroY+barOffset-7,0);
            }
            // Collisions run after the hero is drawn and before new shots are added.
            checkPlayerHits();
            // animCounter doubles as the fire timer and resets to 0 on each shot, so weapon 0
            // fires every 7th frame and weapons 1 and 2 every 10th.
            animCounter++;
            switch(frontWeapon){
                default:
                    break;
                case 0:{
                    if(animCounter>=7){
                        animCounter=0;
                        playerBullets.addElement(new Sprite(0,heroX+heroWidth,heroY+2,1,bulletsImage,this));
                    }
                    break;
                }
                case 1:{
                    if(animCounter>=10)
                    {
                        animCounter=0;
                        // The shot count follows frontGunLevel: 0 gives one, 1 two, 2 three and
                        // any other value four, at two heights and two x offsets.
                        switch(frontGunLevel){
                            default:{
                                playerBullets.addElement(new Sprite(1,heroX+heroWidth,heroY+2,1,bulletsMedImage,this));
                                playerBullets.addElement(new Sprite(1,heroX+heroWidth/2,heroY+2,1,bulletsMedImage,this));
                                playerBullets.addElement(new Sprite(1,heroX+heroWidth,heroY+8,1,bulletsMedImage,this));
                                playerBullets.addElement(new Sprite(1,heroX+heroWidth/2,heroY+8,1,bulletsMedImage,this));
                                break;
                            }
                            case 0:{
                                playerBullets.addElement(new Sprite(1,heroX+heroWidth,heroY+2,1,bulletsMedImage,this));
                                break;
                            }
                            case 1:{
                                playerBullets.addElement(new Sprite(1,heroX+heroWidth,heroY+2,1,bulletsMedImage,this));
                                playerBullets.addElement(new Sprite(1,heroX+heroWidth/2,heroY+2,1,bulletsMedImage,this));
                                break;
                            }
                            case 2:{
                                playerBullets.addElement(new Sprite(1,heroX+heroWidth,heroY+2,1,bulletsMedImage,this));
                                playerBullets.addElement(new Sprite(1,heroX+heroWidth/2,heroY+2,1,bulletsMedImage,this));
                                playerBullets.addElement(new Sprite(1,heroX+heroWidth,heroY+8,1,bulletsMedImage,this));
                                break;
                            }
                        }
                    }
                    break;
                }
                case 2:{
                    if(animCounter>=10){
                        animCounter=0;
                        // Laser level 0 fires one beam 3 pixels down; any other level fires two,
                        // at 1 and 5.
                        switch(laserLevel){
                            case 0:{
                                playerBullets.addElement(new Sprite(2,heroX+heroWidth,heroY+3,1,laserImage,this));
                                break;
                            }
                            default:{
                                playerBullets.addElement(new Sprite(2,heroX+heroWidth,heroY+1,1,laserImage,this));
                                playerBullets.addElement(new Sprite(2,heroX+heroWidth,heroY+5,1,laserImage,this));
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        // moving slowly drains the shield
        if(!dying){if(moving&&screenState==7){
            shieldDrainTicks++;
            // At one point per 10 moving frames, a full 100-point shield lasts 1000 moving frames.
            if(shieldDrainTicks>=10){
                shield--;
                shieldDrainTicks = 0;
            }
        }}
        // Same spending rule as absorbDamage, applied to shield lost through the drain.
        if(shield<=0)
        {
            shieldLives--;
            if(shieldLives>=0){
                shield=shieldMax[level-1];
            } else
            {
                dying=true;
                shieldLives=0;
                shield=-1;
            }
        }
    }

    /**
     * Bombs need 15 frames of bombTimer since the last drop. Type 4 is single use: after one drop
     * it is locked again and the choice goes back to bomb 3.
     */
    public final void dropBomb(){
        if(bombTimer<15) return;
        if(bombType==3&&weaponUnlocked[bombType])
        {
            // Bombs start at the hero's centre.
            playerBullets.addElement(new Sprite(3,heroX+heroWidth/2,heroY+heroHeight/2,0,1,bombsImage,this));
            bombTimer=0;
        }
        else if(bombType==4&&weaponUnlocked[bombType])
        {
            playerBullets.addElement(new Sprite(4,heroX+heroWidth/2,heroY+heroHeight/2,0,1,bombsImage,this));
            bombTimer=0;
            weaponUnlocked[bombType]=false;
            bombType=3;
        }
    }

    /**
     * Adds an enemy shot of type 0, 1 or 2 to the enemies list, so the hit checks remove it on
     * contact instead of lowering hp. Other types add nothing.
     */
    public final void spawnSprite(int posx,int posy,int type,int dir,int vy){
        switch(type){
            case 0:{
                enemies.addElement(new Sprite(0,posx,posy,dir,vy,bulletsImage,this));
                break;
            }
            case 1:{
                enemies.addElement(new Sprite(1,posx,posy,dir,vy,bulletsMedImage,this));
                break;
            }
            case 2:{
                enemies.addElement(new Sprite(2,posx,posy,dir,vy,laserImage,this));
                break;
            }
        }

    }

    /**
     * Items are two-image sprites made of pictBorderImage plus an icon. They enter at the right
     * edge with a random y from 0 to groundY-31, except the shield pickup, which enters at mid
     * height.
     */
    public final void spawnItem(int type){
        Image img[]=new Image[2];
        img[0]=pictBorderImage;
        switch(type){
            case 10:{
                img[1]=barrelImage;
                items.addElement(new Sprite(type,canvasWidth-1,Math.abs(random.nextInt())%(groundY-30),img,this));
                break;
            }
            case 11:{
                img[1]=pictBulletsImage;
                items.addElement(new Sprite(type,canvasWidth-1,Math.abs(random.nextInt())%(groundY-30),img,this));
                break;
            }
            case 12:{
                img[1]=pictBulletsImage;
                items.addElement(new Sprite(type,canvasWidth-1,Math.abs(random.nextInt())%(groundY-30),img,this));
                break;
            }
            case 13:{
                img[1]=pictBulletsImage;
                items.addElement(new Sprite(type,canvasWidth-1,Math.abs(random.nextInt())%(groundY-30),img,this));
                break;
            }
            case 14:{
                // This item is skipped when the remainder 0 to 9 is 0 or 1, so it appears in eight
                // of ten calls.
                if(Math.abs(random.nextInt()%10)<2) break;
                img[1]=pictBulletsImage;
                items.addElement(new Sprite(type,canvasWidth-1,Math.abs(random.nextInt())%(groundY-30),img,this));
                break;
            }
            case 15:{
                img[1]=heartImage;
                items.addElement(new Sprite(type,canvasWidth-1,Math.abs(random.nextInt())%(groundY-30),img,this));
                break;
            }
            case 16:{
                img[1]=guardImage;
                items.addElement(new Sprite(type,canvasWidth-1,groundY/2,img,this));
                break;
            }
        }
    }

    /**
     * The image is distortImages[type-5], so type must be 5, 6 or 7.
     */
    public final void spawnEffect(int posx,int posy,int type){
        effects.addElement(new Sprite(type,posx,posy,0,distortImages[type-5],this));
    }

    /**
     * Same as spawnEnemy(20).
     */
    public final void spawnSmallShip(){
        enemies.addElement(new Sprite(20,canvasWidth-1,Math.abs(random.nextInt())%(groundY-20),-1,shipSmallImage,this));
    }

    /**
     * Same as spawnEnemy(21).
     */
    public final void spawnMediumShip(){
        enemies.addElement(new Sprite(21,canvasWidth-1,Math.abs(random.nextInt())%(groundY-20),-1,shipMediumImage,this));
    }

    /**
     * Icons sit in the lower bar, since upBarHeight+groundY equals canvasHeight-lBarHeight, the
     * bar's top edge. Each unlocked weapon shows a clipped slice of pictBulletsImage. The current
     * front weapon and bomb choices are framed by half of pictBorderImage.
     */
    public final void drawWeaponIcons(Graphics g){
        // Each clip exposes one slice of the icon strip. Here it is image x 2 to 3, since the
        // strip is drawn at 20 and the clip starts at 22; the laser shows x 4 to 6, and the bombs
        // show 7 to 10 and 10 to 13.
        if(weaponUnlocked[1]){
            g.setClip(22,6+upBarHeight+groundY,2,pictBulletsImage.getHeight());
            g.drawImage(pictBulletsImage,20,6+upBarHeight+groundY,0);
        }
        if(weaponUnlocked[2]){
            g.setClip(37,6+upBarHeight+groundY-1,3,pictBulletsImage.getHeight());
            g.drawImage(pictBulletsImage,33,6+upBarHeight+groundY-1,0);
        }
        if(weaponUnlocked[3]){
            g.setClip(50,6+upBarHeight+groundY,4,pictBulletsImage.getHeight());
            g.drawImage(pictBulletsImage,43,6+upBarHeight+groundY,0);
        }
        if(weaponUnlocked[4]){
            g.setClip(60,6+upBarHeight+groundY,4,pictBulletsImage.getHeight());
            g.drawImage(pictBulletsImage,50,6+upBarHeight+groundY,0);
        }
        // Weapon frames show the left half of the border image. The bomb frames below draw it
        // shifted left by half its width, so the right half shows.
        if(frontWeapon==0){
            g.setClip(8,4+upBarHeight+groundY,pictBorderImage.getWidth()/2,pictBorderImage.getHeight());
            g.drawImage(pictBorderImage,8,4+upBarHeight+groundY,0);
        }
        if(frontWeapon==1){
            g.setClip(19,4+upBarHeight+groundY,pictBorderImage.getWidth()/2,pictBorderImage.getHeight());
            g.drawImage(pictBorderImage,19,4+upBarHeight+groundY,0);
        }
        if(frontWeapon==2){
            g.setClip(33,4+upBarHeight+groundY,pictBorderImage.getWidth()/2,pictBorderImage.getHeight());
            g.drawImage(pictBorderImage,33,4+upBarHeight+groundY,0);
        }
        if(bombType==3){
            g.setClip(47,4+upBarHeight+groundY,pictBorderImage.getWidth()/2,pictBorderImage.getHeight());
            g.drawImage(pictBorderImage,47-pictBorderImage.getWidth()/2,4+upBarHeight+groundY,0);
        }
        if(bombType==4){
            g.setClip(58,4+upBarHeight+groundY,pictBorderImage.getWidth()/2,pictBorderImage.getHeight());
            g.drawImage(pictBorderImage,58-pictBorderImage.getWidth()/2,4+upBarHeight+groundY,0);
        }
    }

    /**
     * Cycles 0 → 1 → 2 → 0, skipping locked weapons. From 0 with only the laser unlocked it goes
     * straight to 2, and from 1 without the laser it returns to 0.
     */
    public final void cycleFrontWeapon(){
        if(frontWeapon==0&&weaponUnlocked[1])
            frontWeapon=1;
        else
        if(frontWeapon==0&&weaponUnlocked[2])
            frontWeapon=2;
        else
        if(frontWeapon==1&&weaponUnlocked[2])
            frontWeapon=2;
        else
            frontWeapon=0;
        // Slots 1 and 2 are chosen only when already unlocked, so this can change only slot 0.
        weaponUnlocked[frontWeapon]=true;
    }

    /**
     * Switches only between 3 and 4, and only to an unlocked one. With bombType 0 nothing
     * changes.
     */
    public final void toggleBomb(){
        if(bombType==3&&weaponUnlocked[4]){
            bombType=4;
            return;
        }
        if(bombType==4&&weaponUnlocked[3]){
            bombType=3;
            return;
        }
    }

    /**
     * Each direction sets one axis and zeroes the other, so the hero moves along one axis at a
     * time and the latest key wins.
     */
    public final void moveUp(){
        vy=-2;
        vx=0;
    }

    public final void moveDown(){
        vy=2;
        vx=0;
    }

    public final void moveLeft(){
        vx=-2;
        vy=0;
    }

    public final void moveRight(){
        vx=2;
        vy=0;
    }

    /**
     * Called only in play. Directions set the velocity and moving. Fire or 5 drops a bomb, star
     * cycles the front weapon, pound switches bombs, and 0 switches a collected shield on or off.
     */
    public final void onKeyAction(int action,int keyCode){
        switch(action){
            case Canvas.DOWN:{
                moveDown();
                moving=true;
                break;
            }
            case Canvas.UP:{
                moveUp();
                moving=true;
                break;
            }
            case Canvas.FIRE:{
                dropBomb();
                break;
            }
            case Canvas.LEFT:{
                moveLeft();
                moving=true;
                break;
            }
            case Canvas.RIGHT:{
                moveRight();
                moving=true;
                break;
            }
        }
        // A key whose game action is also a direction runs the same move twice, which sets the
        // same values.
        switch(keyCode){
            case Canvas.KEY_NUM6:{
                moveRight();
                moving=true;
                break;
            }
            case Canvas.KEY_NUM2:{
                moveUp();
                moving=true;
                break;
            }
            case Canvas.KEY_NUM8:{
                moveDown();
                moving=true;
                break;
            }
            case Canvas.KEY_NUM4:{
                moveLeft();
                moving=true;
                break;
            }
            case Canvas.KEY_NUM5:{
                dropBomb();
                break;
            }
            case Canvas.KEY_STAR:{
                cycleFrontWeapon();
                break;
            }
            case Canvas.KEY_POUND:{
                toggleBomb();
                break;
            }
            case Canvas.KEY_NUM0:{
                if(hasShieldPowerup)shieldActive=!shieldActive;
                break;
            }
        }
    }

    /**
     * Moving stops on any release, even while another direction key is still held.
     */
    public final void onKeyRelease(int action,int keyCode){
        moving=false;
    }

    /**
     * Any exception while drawing is printed and goes no further than this method.
     */
    public final void paint(Graphics g)
    {
        try{
            switch(screenState)
            {
                case 0:{
                    drawTitle(g);
                    break;
                }
                case 1:{
                    drawMainMenu(g);
                    break;
                }
                case 2:{
                    drawLevelMenu(g);
                    break;
                }
                case 3:{
                    drawSoundMenu(g);
                    break;
                }
                case 4:{
                    drawHelpMenu(g);
                    break;
                }
                case 5:{
                    drawOptionsMenu(g);
                    break;
                }
                case 6:{
                    drawTitle(g);
                    break;
                }
                case 7:{
                    drawFrame(g);
                    break;
                }
                case 8:{
                    drawOptionsMenu(g);
                    break;
                }
                case 9:{
                    drawSoundMenu(g);
                    break;
                }
                case 10:{
                    drawLevelMenu(g);
                    break;
                }
                case 11:{
                    drawGameMenu(g);
                    break;
                }
                case 12:{
                    drawPauseMenu(g);
                    break;
                }
                case 13:{
                    drawResult(g);
                    break;
                }
                case 14:{
                    drawIntro(g);
                    break;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Drawn every frame of the level intro, reloading the logo if startLevel has dropped it. Row
     * 11 of stringTable supplies the labels, with level names at indexes 4 to 7 for levels 1 to 4.
     */
    public final void drawIntro(Graphics g){
        g.setClip(0,0,canvasWidth,canvasHeight);
        if(logoImage==null){
            logoImage=loadImage("/img/logo.png");
        }
        g.drawImage(logoImage,0,0,0);
        g.setColor(0);
        g.fillRect(0,95,canvasWidth,canvasHeight-95);
        String nameLabel=stringTable[11][1];
        String levelLabel=stringTable[11][2];
        String levelName=stringTable[11][level+3];
        MenuList.drawText(g,levelLabel,15,103);
        MenuList.drawText(g,""+level,73,103);
        MenuList.drawText(g,nameLabel,15,115);
        MenuList.drawTextClipped(g,levelName,73,115);
        // The marks are skipped on every third frame, so they show for two frames out of three.
        introFrameCount++;
        if(introFrameCount>=3){
            introFrameCount=0;
            return;
        }
        // blinking corner marks around the current level's position
        g.setColor(65280);
        // Four green corner brackets with 10-pixel arms frame a 28 by 28 square whose top-left
        // corner comes from selectorPositions.
        int posx=selectorPositions[level-1][0],posy=selectorPositions[level-1][1];
        g.drawLine(posx,posy,posx,posy+9);
        g.drawLine(posx,posy,posx+9,posy);
        g.drawLine(posx+27,posy,posx+27-9,posy);
        g.drawLine(posx+27,posy,posx+27,posy+9);
        g.drawLine(posx,posy+27,posx,posy+27-9);
        g.drawLine(posx,posy+27,posx+9,posy+27);
        g.drawLine(posx+27,posy+27,posx+27-9,posy+27);
        g.drawLine(posx+27,posy+27,posx+27,posy+27-9);
    }

    /**
     * Used for the splash and exit screens, with the mob image at the right edge 82 pixels down.
     */
    public final void drawTitle(Graphics g){
        if(logoImage==null){
            logoImage=loadImage("/img/logo.png");
        }
        if(logoImage!=null) {
            g.drawImage(logoImage,0,0,0);
            g.drawImage(mobImage,canvasWidth-mobImage.getWidth(),82,0);
        }
    }

    /**
     * The menu screens clear to white and draw the shared header above their list.
     */
    public final void drawLevelMenu(Graphics g){
        g.setColor(16777215);
        g.fillRect(0,0,getWidth(),getHeight());
        headerMenu.paint(g);
        levelMenu.paint(g);
    }

    public final void drawSoundMenu(Graphics g){
        g.setColor(16777215);
        g.fillRect(0,0,getWidth(),getHeight());
        headerMenu.paint(g);
        soundMenu.paint(g);
    }

    /**
     * The game frame is drawn under the pause list so the game stays visible; drawFrame also runs
     * the frame updates.
     */
    public final void drawPauseMenu(Graphics g){
        drawFrame(g);
        pauseMenu.paint(g);
    }

    public final void drawOptionsMenu(Graphics g){
        g.setColor(16777215);
        g.fillRect(0,0,getWidth(),getHeight());
        headerMenu.paint(g);
        optionsMenu.paint(g);
    }

    public final void drawHelpMenu(Graphics g){
        g.setColor(16777215);
        g.fillRect(0,0,getWidth(),getHeight());
        headerMenu.paint(g);
        helpMenu.paint(g);
    }

    public final void drawMainMenu(Graphics g){
        g.setColor(16777215);
        g.fillRect(0,0,getWidth(),getHeight());
        headerMenu.paint(g);
        mainMenu.paint(g);
    }

    public final void drawGameMenu(Graphics g){
        drawFrame(g);
        gameMenu.paint(g);
    }

    public final void drawResult(Graphics g){
        drawFrame(g);
        resultMenu.paint(g);
    }

    /**
     * serviceRepaints waits for the requested paint to finish, which lets the run loop pace the
     * game.
     */
    public final void refreshScreen()
    {
        repaint();
        serviceRepaints();
    }

    /**
     * Converts raw key codes, then dispatches on screenState. After conversion, the handlers treat
     * -2 (from -7) as leave and -1 (from -6) as select. The codes -1 to -5 become Canvas game
     * actions, whose values are positive, so the two uses do not clash. Keys in states without a
     * case are ignored.
     */
    public final void handleKey(int keyCode){
        try{
            int keycode=keyCode;
            // soft keys become -2 (right) and -1 (left), arrow codes become game actions
            switch(keycode){
                case -7:{
                    keycode=-2;
                    break;
                }
                case -6:{
                    keycode=-1;
                    break;
                }
                case -5:{
                    keycode=Canvas.FIRE;
                    break;
                }
                case -4:{
                    keycode=Canvas.RIGHT;
                    break;
                }
                case -3:{
                    keycode=Canvas.LEFT;
                    break;
                }
                case -2:{
                    keycode=Canvas.DOWN;
                    break;
                }
                case -1:{
                    keycode=Canvas.UP;
                    break;
                }
            }
            // States 12 and 14 accept any key: the pause resumes, and the intro starts the level
            // once its delay has passed.
            switch(screenState) {
                case 1:{
                    handleMainKey(keycode);
                    break;
                }
                case 2:{
                    handleLevelBackKey(keycode);
                    break;
                }
                case 3:{
                    handleSoundBackKey(keycode);
                    break;
                }
                case 4:{
                    handleHelpBackKey(keycode);
                    break;
                }
                case 5:{
                    handleOptionsBackKey(keycode);
                    break;
                }
                case 7:{
                    handlePlayKey(keycode);
                    break;
                }
                case 8:{
                    handleOptionsKey(keycode);
                    break;
                }
                case 9:{
                    handleSoundKey(keycode);
                    break;
                }
                case 10:{
                    handleLevelKey(keycode);
                    break;
                }
                case 11:{
                    handleGameMenuKey(keycode);
                    break;
                }
                case 12:{
                    resumeGame(keycode);
                    break;
                }
                case 13:{
                    showMainMenu(keycode);
                    break;
                }
                case 14:{
                    startLevel(keycode);
                    break;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The converted -2 opens the in-game menu and halts scrolling; other play keys are handled by
     * onKeyAction through keyPressed.
     */
    public final void handlePlayKey(int keyCode){
        switch(keyCode){
            case -2:{
                screenState=11;
                scrolling=false;
                break;
            }
        }
    }

    /**
     * Any key starts the level once the one-second delay has passed. The logo is dropped and
     * collected before resetLevel loads the background; drawIntro reloads it when needed.
     */
    public final void startLevel(int keyCode){
        if(isWaiting())
            return;
        logoImage=null;
        System.gc();
        resetLevel(level);
        setScreen(7);
        SoundPlayer.stop();
        scrolling=true;
        if(soundOn)
        {
            SoundPlayer.playSound(1);
        }
    }

    /**
     * After game over or the win text, any key returns to the main menu once the delay has passed,
     * restarting menu music if sound is on.
     */
    public final void showMainMenu(int keyCode){
        if(isWaiting())
            return;
        screenState=1;
        if(soundOn)
        {
            SoundPlayer.playSound(0);
        }
    }

    /**
     * Any key ends the pause.
     */
    public final void resumeGame(int keyCode){
        setScreen(7);
        scrolling=true;
    }

    /**
     * In-game sound menu: back returns to the game menu. Select toggles sound, restarting music
     * track 0 if the level is ending and track 1 otherwise, and rebuilds the menu so it shows the
     * other string row.
     */
    public final void handleSoundKey(int keyCode){
        if(keyCode==-2)
            screenState=11;
        else if(keyCode==-1) {
            soundOn=!soundOn;
            if(!soundOn){
                SoundPlayer.stop();
            }          else if(levelEnding)
                SoundPlayer.playSound(0);
            else
                SoundPlayer.playSound(1);
            buildSoundMenu();
        }
    }

    /**
     * Main-menu version: back returns to the main menu, and turning sound on always plays track 0.
     */
    public final void handleSoundBackKey(int keyCode){
        if(keyCode==-2)
            screenState=1;
        else if(keyCode==-1){
            soundOn=!soundOn;
            if(!soundOn)
            {
                SoundPlayer.stop();
            }
            else
            {
                SoundPlayer.playSound(0);
            }
            buildSoundMenu();
        }
    }

    /**
     * In-game options list: keys only move the selection or go back to state 11.
     */
    public final void handleOptionsKey(int keycode){
        switch(keycode){
            case -2:{
                screenState=11;
                break;
            }
            case Canvas.UP:
            case Canvas.KEY_NUM2:{
                optionsMenu.selectPrevious();
                break;
            }
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:{
                optionsMenu.selectNext();
                break;
            }
        }
    }

    /**
     * Main-menu options list: the same keys, but back goes to state 1.
     */
    public final void handleOptionsBackKey(int keycode){
        switch(keycode){
            case -2:{
                screenState=1;
                break;
            }
            case Canvas.UP:
            case Canvas.KEY_NUM2:{
                optionsMenu.selectPrevious();
                break;
            }
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:{
                optionsMenu.selectNext();
                break;
            }
        }
    }

    public final void handleHelpBackKey(int keyCode){
        if(keyCode==-2)
            screenState=1;
    }

    /**
     * The in-game and main-menu level lists differ only in where back leads, 11 or 1; keys only
     * move the selection.
     */
    public final void handleLevelKey(int keycode){
        switch(keycode){
            case -2:{
                screenState=11;
                break;
            }
            case Canvas.UP:
            case Canvas.KEY_NUM2:{
                levelMenu.selectPrevious();
                break;
            }
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:{
                levelMenu.selectNext();
                break;
            }
        }
    }

    public final void handleLevelBackKey(int keycode){
        switch(keycode){
            case -2:{
                screenState=1;
                break;
            }
            case Canvas.UP:
            case Canvas.KEY_NUM2:{
                levelMenu.selectPrevious();
                break;
            }
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:{
                levelMenu.selectNext();
                break;
            }
        }
    }

    /**
     * Select starts the chosen entry. Start reads the saved sound flag and level only while level
     * is 1 or less, so a level reached earlier in this session is kept, and then shows the intro
     * with a one-second key lock.
     */
    public final void handleMainKey(int keyCode){
        switch(keyCode){
            case -2:{
                screenState=6;
                break;
            }
            case -1:
            case Canvas.FIRE:
            case Canvas.KEY_NUM5:{
                switch(mainMenu.selectedIndex){
                    case 0:{
                        if(level<=1)
                        {
                            loadSettings();
                        }
                        screenState=14;
                        setDeadline(1000);
                        break;
                    }
                    case 1:{
                        screenState=2;
                        break;
                    }
                    case 2:{
                        screenState=3;
                        break;
                    }
                    case 3:{
                        screenState=4;
                        break;
                    }
                    case 4:{
                        screenState=5;
                        break;
                    }
                    case 5:{
                        // The exit screen draws the logo, which startLevel may have released.
                        if(logoImage==null)
                        {
                            logoImage=loadImage("/img/logo.png");
                        }
                        screenState=6;
                        break;
                    }
                    default:{
                        break;
                    }
                }
                break;
            }
            case Canvas.UP:
            case Canvas.KEY_NUM2:{
                mainMenu.selectPrevious();
                break;
            }
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:{
                mainMenu.selectNext();
                break;
            }
        }
    }

    /**
     * Back and entry 0 resume play. Entries 1 to 3 open the in-game level, options and sound
     * lists, and entry 4 saves progress and returns to the main menu.
     */
    public final void handleGameMenuKey(int keyCode){
        switch(keyCode){
            case -2:{
                setScreen(7);
                scrolling=true;
                break;
            }
            case -1:
            case Canvas.FIRE:
            case Canvas.KEY_NUM5:{
                switch(gameMenu.selectedIndex){
                    case 0:{
                        setScreen(7);
                        scrolling=true;
                        break;
                    }
                    case 1:{
                        screenState=10;
                        break;
                    }
                    case 2:{
                        screenState=8;
                        break;
                    }
                    case 3:{
                        screenState=9;
                        break;
                    }
                    case 4:{
                        screenState=1;
                        saveSettings();
                        if(soundOn)
                            SoundPlayer.playSound(0);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case Canvas.UP:
            case Canvas.KEY_NUM2:{
                gameMenu.selectPrevious();
                break;
            }
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:{
                gameMenu.selectNext();
                break;
            }
        }
    }

    /**
     * The resource holds a byte with the group count, then, for each group, a byte with its string
     * count followed by that many readUTF strings. The counts are signed bytes, so at most 127.
     * Any failure is printed and leaves stringTable null or partly filled; the finally closes the
     * stream.
     */
    public final void loadStrings(){
        InputStream input=null;
        try{
            input=getClass().getResourceAsStream("/Strings.txt");
            DataInputStream data=new DataInputStream(input);
            stringTable=new String[data.readByte()][];
            for(int j=0;j<stringTable.length;j++){
                stringTable[j]=new String[data.readByte()];
                for(int k=0;k<stringTable[j].length;k++)
                    stringTable[j][k]=data.readUTF();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            try{
                input.close();
            }catch(Exception e){}
        }
    }

    public final void showGameOver(){
        // The y argument parses as (getHeight()-20)>>1, because + binds tighter than >>. That
        // gives 54 on the 128-pixel screen, which centres the 20-pixel box.
        resultMenu=new MenuList(stringTable[10],48,20,-20+getHeight()>>1,getWidth()-40,20,187,false);
        scrolling=false;
        screenState=13;
        setDeadline(1000);
    }

    /**
     * Only builds the win box, centred at (128-70)>>1 = 29; updateWorld sets the state and the
     * delay.
     */
    public final void showGameWon(){
        String text[]={stringTable[11][8]};
        resultMenu=new MenuList(text,48,10,-70+getHeight()>>1,getWidth()-20,70,187,false);
    }

    /**
     * Loads the strings on first use, then builds every menu from fixed rows of stringTable: 0
     * main, 1 levels, 2 and 3 sound, 4 help, 5 options, 6 header, 7 soft key labels, 8 game menu,
     * 9 pause.
     */
    public final void buildMenus(){
        if(stringTable==null)
            loadStrings();
        buildLevelMenu();
        buildSoundMenu();
        headerMenu=new MenuList(stringTable[6],48,0,0,getWidth(),15,187,false);
        mainMenu=new MenuList(stringTable[0],16,0,15,getWidth(),getHeight()-15,187,true);
        optionsMenu=new MenuList(stringTable[5],0,0,15,getWidth(),getHeight()-15,187,false);
        helpMenu=new MenuList(stringTable[4],48,0,15,getWidth(),getHeight()-15,187,false);
        gameMenu=new MenuList(stringTable[8],16,13,25,getWidth()-26,getHeight()-60,187,true);
        // Same centring as the game-over box, at y 54.
        pauseMenu=new MenuList(stringTable[9],16,25,-20+getHeight()>>1,getWidth()-50,20,187,false);
        gameMenu.setLabels(stringTable[7][0],stringTable[7][1]);
        helpMenu.setLabels(null,stringTable[7][1]);
        optionsMenu.setLabels(null,stringTable[7][1]);
        mainMenu.setLabels(stringTable[7][0],stringTable[7][2]);
    }

    /**
     * Rows 2 and 3 hold the list for sound on and sound off, so this is rebuilt after every
     * toggle.
     */
    public final void buildSoundMenu(){
        if(soundOn)
            soundMenu=new MenuList(stringTable[2],0,0,15,getWidth(),getHeight()-15,187,true);
        else
            soundMenu=new MenuList(stringTable[3],0,0,15,getWidth(),getHeight()-15,187,true);
        soundMenu.setLabels(stringTable[7][0],stringTable[7][1]);
    }

    public final void buildLevelMenu(){
        levelMenu=new MenuList(stringTable[1],0,0,15,getWidth(),getHeight()-15,187,false);
        levelMenu.setLabels(null,stringTable[7][1]);
    }

    /**
     * Called by the platform when the canvas is hidden. Play switches to the pause screen, and
     * updateWorld stops scrolling on the next frame.
     */
    public final void hideNotify(){
        if(screenState==7)
            screenState=12;
    }

    /**
     * The store is deleted and recreated so that it holds one two-byte record: the sound flag,
     * then the level, written as 1 once the last level is finished. Failures are ignored.
     */
    public final void saveSettings(){
        try{
            try{
                RecordStore.deleteRecordStore("SECTOR_ALFA");
            }catch(Exception e){}
            RecordStore store=RecordStore.openRecordStore("SECTOR_ALFA",true);
            byte record[]=new byte[2];
            record[0]=(byte)(soundOn?1:0);
            if(!finalLevelDone)
                record[1]=(byte)level;
            else
                record[1]=1;
            store.addRecord(record,0,2);
            store.closeRecordStore();
        }
        catch(Exception e){}
    }

    /**
     * Opens the store, creating it if absent, and reads the record whose ID is one below the next
     * ID. After saveSettings recreates the store, its single record has ID 1 and the next ID is 2.
     * Failures leave the current settings unchanged.
     */
    public final void loadSettings(){
        try{
            RecordStore store=RecordStore.openRecordStore("SECTOR_ALFA",true);

            if(store.getNumRecords()<1)
            {
                store.closeRecordStore();
            }
            else if(store.getNumRecords()>0)
            {
                byte record[]=store.getRecord(store.getNextRecordID()-1);
                soundOn=record[0]!=0;
                level=record[1];
            }
            store.closeRecordStore();
        }
        catch(Exception e){}
    }

    /**
     * Static, so the choice outlives the canvas instance; it is saved as byte 0 of the settings
     * record.
     */
    public static boolean soundOn=true;
    /**
     * 0 means no bomb; 3 and 4 are the two bomb types and index weaponUnlocked.
     */
    public int bombType=0;
    /**
     * Set by the shield pickup. shieldActive can then be switched with key 0, and absorbDamage
     * routes damage to the shield only while it is on.
     */
    public boolean hasShieldPowerup=false;
    public boolean shieldActive=false;
    /**
     * Index 0 to 2 into weaponUnlocked; it selects the firing pattern in updatePlayer.
     */
    public int frontWeapon=0;
    /**
     * Set when the last shield life is spent. The hero then falls, and the game ends on ground
     * contact.
     */
    public boolean dying=false;
    public int playerDamage;
    /**
     * Set once the level has scrolled its full length. Random spawns stop, and the level completes
     * when enemies is empty.
     */
    public boolean levelEnding=false;
    /**
     * level runs from 1 to 4 and indexes every per-level table as level-1.
     */
    public int level=1,levelLength;
    public int groundY;
    /**
     * -1 until the weapon is collected. Each pickup adds one, and losing a life resets it to 0.
     */
    public int frontGunLevel=-1;
    public int laserLevel=-1;
    /**
     * Scroll distance since the level began. updateWorld compares it with exact multiples of 256
     * and with levelLength/3, which relies on it passing through every integer, as it does with
     * scrollSpeed 1.
     */
    public int scrollPos;
    public boolean finalLevelDone=false;
    /**
     * Hero velocity in pixels per frame, applied only while moving.
     */
    public int vy,vx;
    public int shieldDrainTicks;
    public int health,shield;
    public int bombTimer;
    public boolean moving=false;
    /**
     * Units scrolled per frame; it is also the speed given to the gauge.
     */
    public int scrollSpeed=1;
    /**
     * Cleared by menus, pauses and the level end; updateWorld scrolls and spawns only while it is
     * set.
     */
    public boolean scrolling=true;
    public int lives,shieldLives;
    /**
     * Equal to upBarHeight. It is added to hero y when drawing, because play coordinates start
     * below the upper bar.
     */
    public int barOffset;
    public int heroX,heroY;
    public int heroWidth,heroHeight;
    public boolean weaponUnlocked[];
    public int upBarHeight;
    /**
     * animCounter is shared by the fire timer and the blink of a switched-off shield.
     */
    public int animCounter,lBarHeight;
    public Random random;
    public MenuList mainMenu;
    public MenuList optionsMenu;
    public MenuList helpMenu;
    public MenuList gameMenu;
    public MenuList pauseMenu;
    public MenuList resultMenu;
    public MenuList headerMenu;
    public MenuList levelMenu;
    public MenuList soundMenu;
    /**
     * Filled by loadStrings; null until the splash ends.
     */
    public String stringTable[][]=null;
    public Image mobImage,logoImage,fireImage,lBarImage,upBarImage,backgroundImage;
    public Image distortImages[];
    public Image bombsImage;
    public Image shipSmallImage,shipLargeImage,shipMediumImage;
    public Image flagman1Image,flagman2Image;
    public Image baseFly1Image,baseFly2Image;
    public Image landSmall1Image,landSmall2Image;
    public Image landMedium1Image,landMedium2Image;
    public Image landLarge1Image,landLarge2Image;
    public Image gateImages[];
    public Image thunderImages[];
    public Image bulletsImage,bulletsMedImage;
    public Image pictBorderImage,pictBulletsImage;
    public Image heroImage;
    public Image laserImage;
    public Image barrelImage;
    public Image guardImage,heartImage;
    public Image guardHeroImage;
    /**
     * Per-level tables indexed by level-1: damage the hero deals on contact, full health, starting
     * lives, full shield and starting shield lives.
     */
    public static final int playerDamages[]={
        1, 1, 1, 1
    };
    public static final int healthMax[] = {
        100, 100, 100, 100
    };
    public static final int startLives[]={
        3, 3, 4, 6
    };
    public static final int shieldMax[]={
        100, 100, 100, 100
    };
    public static final int startShieldLives[]={
        3, 5, 5, 6
    };
    /**
     * Top-left corner of the intro's corner brackets for each level.
     */
    public int selectorPositions[][]        = {
        {
            15, 62
        }, {
            90, 46
        }, {
            65, 9
        }, {
            4, 7
        }
    };
    /**
     * Counts intro frames 0 to 2 for the bracket blink.
     */
    public int introFrameCount         = 0;
    /**
     * 23 widths that rise to 16 and fall back, used for the shield scan lines. The phases step by
     * 2, so only even indexes are read.
     */
    public int flashWidths[]={
        7, 9, 11, 12, 13, 14, 15, 15, 16, 16, 
        16, 16, 16, 16, 16, 15, 15, 14, 13, 12, 
        11, 9, 7
    };
    public int flashPhase=0;
    /**
     * Starts at the last index, so its line begins at the opposite edge from flashPhase's.
     */
    public int flashPhaseB=flashWidths.length-1;

}
