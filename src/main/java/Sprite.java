import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {

	public SectorCanvas stage;
	public int type;
	public int posX;
	public int posY;

	public int vx;
	public int vy;

	public Image image; // For single-image sprites
	public Image[] frames; // For multi-frame sprites

	public int speed;
	public int dir;
	public int width;
	public int height;

	public int tick;
	public int animCount;
	public int frameIndex;
	public int frameCount;
	public int hp;

	public int period;
	public int offsetX;
	public int offsetY;
	public int clipW;
	public int clipH;
	public int shotKind; // sprite type fired by this enemy

	public int damage;
	public int bonus; // What to spawn when boss dies: 10..15
	public boolean flipped = false;

	public int clipX;
	public int stageWidth;
	public int stageHeight;

	/** Simple sprite: single image, auto-sized from image. */
	public Sprite(int type, int x, int y, int dir, Image image, SectorCanvas stage) {
		this.stage = stage;
		this.stageWidth = stage.getWidth();
		this.stageHeight = stage.getHeight();
		this.type = type;
		this.posX = x;
		this.posY = y;
		this.dir = dir;
		this.image = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
		// setup() runs before setStats(), so init methods still see hp, period, shotKind and bonus
		// as 0. setup() reads image or frames depending on type, so the constructor must match the
		// type.
		setup();
		setStats();
	}

	/** Sprite with vertical velocity. */
	public Sprite(int type, int x, int y, int dir, int vy, Image image, SectorCanvas stage) {
		this.stage = stage;
		this.stageWidth = stage.getWidth();
		this.stageHeight = stage.getHeight();
		this.type = type;
		this.posX = x;
		this.posY = y;
		this.dir = dir;
		this.vy = vy;
		this.image = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
		setup();
		setStats();
	}

	/** Sprite without a vertical position. */
	public Sprite(int type, int x, Image image, SectorCanvas stage) {
		this.stage = stage;
		this.stageWidth = stage.getWidth();
		this.stageHeight = stage.getHeight();
		this.type = type;
		this.posX = x;
		this.image = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
		setup();
		setStats();
	}

	/** Multi-frame sprite without a vertical position. */
	public Sprite(int type, int x, Image[] frames, SectorCanvas stage) {
		this.stage = stage;
		this.stageWidth = stage.getWidth();
		this.stageHeight = stage.getHeight();
		this.type = type;
		this.posX = x;
		this.frames = frames;
		// Frame-based sprites start with width and height 0. drawGate and drawThunderGate set
		// them from frames[0] only on their first draw, so that frame's bounds and hit checks see
		// 0.
		setup();
		setStats();
	}

	/** Multi-frame sprite with position. */
	public Sprite(int type, int x, int y, Image[] frames, SectorCanvas stage) {
		this.stage = stage;
		this.stageWidth = stage.getWidth();
		this.stageHeight = stage.getHeight();
		this.type = type;
		this.posX = x;
		this.posY = y;
		this.frames = frames;
		setup();
		setStats();
	}

	public final void setStats() {
		if (type == 0) {
			damage = 1;
		}
		if (type == 1) {
			damage = 2;
		}
		if (type == 2) {
			damage = 3;
		}
		if (type == 3) {
			damage = 3;
		}
		if (type == 4) {
			damage = 12;
		}
		if (type == 20) {
			damage = 1;
			hp = 1;
		}
		if (type == 21) {
			damage = 2;
			hp = 1;
			shotKind = 0;
			period = 20;
		}
		if (type == 22) {
			damage = 3;
			hp = 3;
			shotKind = 1;
			period = 30;
		}
		if (type == 23) {
			damage = 8;
			hp = 6;
			shotKind = 0;
			period = 40;
		}
		if (type == 24) {
			damage = 10;
			hp = 8;
			shotKind = 0;
			period = 30;
		}
		if (type == 25) {
			damage = 6;
			hp = 12;
			shotKind = 2;
			period = 20;
			bonus = 15;
		}
		if (type == 26) {
			damage = 5;
			hp = 100;
			bonus = 13;
		}
		if (type == 27 || type == 28) {
			damage = 5;
			hp = 100;
			bonus = 14;
			initGate();
		}
		if (type == 29) {
			damage = 8;
			hp = 25;
			shotKind = 2;
			period = 25;
			bonus = 11;
		}
		if (type == 30) {
			damage = 8;
			hp = 30;
			shotKind = 2;
			period = 20;
			bonus = 12;
		}
		if (type == 31) {
			damage = 6;
			hp = 10;
			shotKind = 1;
			period = 30;
			bonus = 10;
		}
		if (type == 32) {
			damage = 15;
			hp = 10;
			shotKind = 1;
			period = 25;
			bonus = 13;
		}
	}

	public final void setup() {
		if (type == 0) {
			initBullet();
		}
		if (type == 1) {
			initMediumBullet();
		}
		if (type == 2) {
			initLaser();
		}
		if (type == 3) {
			initBomb();
		}
		if (type == 4) {
			initBomb();
		}
		if (type == 5) {
			initEffect();
		}
		if (type == 6) {
			initEffect();
		}
		if (type == 7) {
			initThreeFrameEffect();
		}
		if (type == 10) {
			initItem();
		}
		if (type == 11) {
			initItem();
		}
		if (type == 12) {
			initItem();
		}
		if (type == 13) {
			initItem();
		}
		if (type == 14) {
			initItem();
		}
		if (type == 15) {
			initItem();
		}
		if (type == 16) {
			initItem();
		}
		if (type == 20) {
			initShip();
		}
		if (type == 21) {
			initShip();
		}
		if (type == 22) {
			initLargeShip();
		}
		if (type == 23) {
			snapToBottom();
		}
		if (type == 24) {
			snapToBottom();
		}
		if (type == 25) {
			initWobble();
		}
		if (type == 26) {
			initGate();
		}
		if (type == 27) {
			initGate();
		}
		if (type == 28) {
			initGate();
		}
		if (type == 29) {
			initBoss();
		}
		if (type == 30) {
			initBoss();
		}
		if (type == 31) {
			initWobble();
		}
		if (type == 32) {
			snapToBottom();
		}
	}

	/**
	 * Each update method draws the sprite, and removes it from its own list when it leaves or
	 * dies. Movement, firing and hit checks happen only while screenState is 7; in other states
	 * sprites are only drawn.
	 */
	public final void draw(Graphics g) {
		if (type == 0) {
			updateBullet(g);
		}
		if (type == 1) {
			updateBullet(g);
		}
		if (type == 2) {
			updateLaser(g);
		}
		if (type == 3) {
			updateBullet(g);
		}
		if (type == 4) {
			updateBullet(g);
		}
		if (type == 5) {
			drawEffect(g);
		}
		if (type == 6) {
			drawEffect(g);
		}
		if (type == 7) {
			drawEffect(g);
		}
		if (type == 10) {
			drawItem(g);
		}
		if (type == 11) {
			drawItem(g);
		}
		if (type == 12) {
			drawItem(g);
		}
		if (type == 13) {
			drawItem(g);
		}
		if (type == 14) {
			drawItem(g);
		}
		if (type == 15) {
			drawItem(g);
		}
		if (type == 16) {
			drawItem(g);
		}
		if (type == 20) {
			updateShip(g);
		}
		if (type == 21) {
			updateShip(g);
		}
		if (type == 22) {
			updateShip(g);
		}
		if (type == 23) {
			updateTurret(g);
		}
		if (type == 24) {
			updateTurret(g);
		}
		if (type == 25) {
			updateWobble(g);
		}
		if (type == 26) {
			drawThunderGate(g);
		}
		if (type == 27) {
			drawGate(g);
		}
		if (type == 28) {
			drawGate(g);
		}
		if (type == 29) {
			updateBoss(g);
		}
		if (type == 30) {
			updateBoss(g);
		}
		if (type == 31) {
			updateWobble(g);
		}
		if (type == 32) {
			updateTurret(g);
		}

	}

	/* ================= Bullets ================= */

	public final void initBullet() {
		speed = 6;
		vx = dir;
		width = image.getWidth() / 2;
	}

	public final void initMediumBullet() {
		speed = 8;
		vx = dir;
		width = image.getWidth() / 2;
	}

	public final void initLaser() {
		speed = 12;
		vx = dir;
	}

	public final void initBomb() {
		speed = 4;
		vx = dir;
		width = image.getWidth();
		height = image.getHeight() / 2;
	}

	public final void updateBullet(Graphics g) {
		if (type == 4) {
			g.setClip(posX, posY + stage.barOffset, width, height);
			g.drawImage(image, posX, posY + stage.barOffset, 0);

		} else if (type == 3) {
			g.setClip(posX, posY + stage.barOffset, width, height);
			// initBomb halved height. Type 3 shifts the image up by height so the clip shows its
			// lower half; type 4 shows the upper half.
			g.drawImage(image, posX, posY + stage.barOffset - height, 0);

		} else {
			g.setClip(posX, posY + stage.barOffset, width, height);
			if (dir == 1) {
				g.drawImage(image, posX, posY + stage.barOffset, 0);
			} else {
				// The image holds two facings side by side, and width was halved in
				// initBullet/initMediumBullet. With dir 1 the clip shows the left half; otherwise the
				// image shifts left by width and the right half shows.
				g.drawImage(image, posX - width, posY + stage.barOffset, 0);
			}
		}

		// Resets the clip to the area above the ground for later drawing.
		g.setClip(0, 0, stage.canvasWidth, stage.groundY);
		if (stage.screenState == 7) {
			// Moves only while inside the field. Drawing uses the position from before this
			// frame's step.
			if (posX >= stageWidth || posX + width <= 0 || posY >= stage.groundY || posY + height <= 0) {
				if ((type == 3 || type == 4) && posY >= stage.groundY) {
					stage.spawnEffect(posX + width / 2, posY - height / 2, 6);
				}
				if (type == 4) {
					stage.clearSprites();
				}
				// The sprite is removed from both lists because it may belong to either.
				stage.playerBullets.removeElement(this);
				stage.enemies.removeElement(this);
			} else {
				posX += vx * speed;
				posY += vy * speed;
			}
		}
	}

	public final void updateLaser(Graphics g) {
		g.drawImage(image, posX, posY + stage.barOffset, 0);
		if (stage.screenState == 7) {
			if (posX >= stageWidth || posX + width <= 0 || posY >= stage.groundY || posY + height <= 0) {
				stage.playerBullets.removeElement(this);
				stage.enemies.removeElement(this);
			} else {
				posX += vx * speed;
			}
		}
	}

	/* ================= Items ================= */

	public final void initItem() {
		// frames[0] holds two halves; drawItem clips to the left one. Every type here reads
		// frames[1], so frames needs at least two entries.
		width = frames[0].getWidth() / 2;
		height = frames[0].getHeight();
		speed = 1;
		vx = dir;
		vy = 0;

		clipH = frames[1].getHeight(); // Clip region height covers frames[1] exactly

		// Set offset and clip region per type.
		switch (type) {
			case 11:
				offsetX = 2;
				// Centres frames[1] vertically in the base. For example, height 16 and frames[1]
				// height 6 give offsetY 5.
				offsetY = height / 2 - frames[1].getHeight() / 2;
				clipW = 2;
				clipX = 3;
				break;
			case 12:
				offsetX = 4;
				offsetY = height / 2 - frames[1].getHeight() / 2;
				clipW = 3;
				clipX = 2;
				break;
			case 13:
				offsetX = 7;
				offsetY = height / 2 - frames[1].getHeight() / 2;
				clipW = 4;
				clipX = 2;
				break;
			case 14:
				offsetX = 10;
				offsetY = height / 2 - frames[1].getHeight() / 2;
				clipW = 4;
				clipX = 2;
				break;
			case 15:
				offsetX = 2;
				clipW = frames[1].getWidth();
				break;
			default:
				break;
		}
	}

	public final void drawItem(Graphics g) {

		if (stage.screenState == 7) {
			if (posX < stageWidth / 2) {
				speed = 0;
			}
			if (posX >= stageWidth || posX + width <= 0 || posY >= stage.groundY || posY + height <= 0) {
				stage.items.removeElement(this);
				return;
			}
		}

		// Types 11-14 use clipped reveal; type 15 uses composite; others draw
		// frames[1] only
		if (type == 12 || type == 11 || type == 13 || type == 14) {
			g.setClip(posX, posY + stage.barOffset, width, height);
			g.drawImage(frames[0], posX, posY + stage.barOffset, 0); // full base image

			// Clip-reveal overlay: only shows part of frames[1]
			g.setClip(posX + clipX, posY + stage.barOffset + offsetY, clipW, clipH);
			// The clip starts at posX + clipX and the image at posX - offsetX + clipX, so columns
			// offsetX..offsetX+clipW of frames[1] show. For type 13 that is columns 7..10, drawn
			// at posX + 2.
			g.drawImage(frames[1], posX - offsetX + clipX, posY + stage.barOffset + offsetY, 0);

			g.setClip(0, 0, stageWidth, stageHeight);
		} else if (type == 15) {
			g.setClip(posX, posY + stage.barOffset, width, height);
			g.drawImage(frames[0], posX, posY + stage.barOffset, 0);
			g.setClip(0, 0, stageWidth, stageHeight);
			g.drawImage(frames[1], posX + offsetX, posY + stage.barOffset + offsetX, 0);
		} else {
			g.drawImage(frames[1], posX, posY + stage.barOffset, 0);
		}

		if (stage.screenState == 7) {
			// Items drift 1 px left each running frame, whether or not the stage is scrolling.
			posX--;
		}
	}

	/* ================= Effects ================= */

	public final void initEffect() {
		frameCount = 4;
		height = image.getHeight() / frameCount;
		// Centres the effect on the given point, then clamps it so it does not extend below the
		// ground.
		posY -= height / 2;
		posX -= width / 2;
		if (posY + height > stage.groundY) {
			posY = stage.groundY - height;
		}
	}

	public final void initThreeFrameEffect() {
		frameCount = 3;
		height = image.getHeight() / frameCount;
		posY -= height / 2;
		posX -= width / 2;
		if (posY + height > stage.groundY) {
			posY = stage.groundY - height;
		}
	}

	public final void drawEffect(Graphics g) {
		if (stage.screenState == 7) {
			tick = tick + 1;
			// One frame per 3 ticks. With frameCount 4, frameIndex reaches 4 at tick 12, and the
			// effect is removed before that frame draws.
			if (tick % 3 == 0) {
				frameIndex = frameIndex + 1;
			}
			if (frameIndex >= frameCount) {
				stage.effects.removeElement(this);
				return;
			}
		}
		g.setClip(posX, posY + stage.barOffset, width, height);
		// Frames are stacked vertically. Shifting up by frameIndex * height lets the clip show one
		// frame.
		g.drawImage(image, posX, posY + stage.barOffset - frameIndex * height, 0);
		g.setClip(0, 0, stage.canvasWidth, stage.canvasHeight);
		if (stage.screenState == 7) {
			if (stage.scrolling) {
				posX--;
			}
		}
	}

	/* ================= Flying Enemies ================= */

	/** Straight-flying enemy. */
	public final void initShip() {
		speed = 5;
		vx = dir;
		vy = 0;
	}

	/** Slow enemy that fires a two-shot spread. */
	public final void initLargeShip() {
		speed = 1;
		vx = dir;
		vy = 0;
	}

	public final void updateShip(Graphics g) {
		if (stage.screenState == 7) {
			stage.checkBulletHits(this);
			if (posX >= stageWidth || posX + width <= 0 || hp <= 0) {
				if (hp <= 0) {
					if (type == 22) {
						stage.spawnEffect(posX + width / 2, posY + height / 2, 6);
					} else {
						stage.spawnEffect(posX + width / 2, posY + height / 2, 5);
					}
				}
				stage.enemies.removeElement(this);
				return;
			}
			tick = tick + 1;
			if (tick == period && type == 21) {
				tick = 0;
				stage.spawnSprite(posX, posY + height / 2, shotKind, -1, 0);
			}
			if (tick == period && type == 22) {
				tick = 0;
				// Two leftward shots, 5 px above and 5 px below centre.
				stage.spawnSprite(posX, posY + height / 2 - 5, shotKind, -1, 0);
				stage.spawnSprite(posX, posY + height / 2 + 5, shotKind, -1, 0);
			}
		}
		g.drawImage(image, posX, posY + stage.barOffset, 0);
		if (stage.screenState == 7) {
			animCount = animCount + 1;
			// Type 22 moves only on every other frame, so at speed 1 it covers half a pixel per
			// frame.
			if (type == 22) {
				if (animCount % 2 == 0) {
					posX += vx * speed;
					posY += vy * speed;
				}
			} else {
				posX += vx * speed;
				posY += vy * speed;
			}
		}
	}

	/* ================= Bosses ================= */

	public final void initBoss() {
		speed = 3;
		// Always enters moving left, whatever dir was given.
		vx = -1;
		tick = 0;
	}

	/** Bosses — Appear at right, stops at threshold, scroll freeze. */
	public final void updateBoss(Graphics g) {
		if (stage.screenState == 7) {

			stage.checkBulletHits(this);
			// Stops once fully on screen with a 3 px margin, and freezes scrolling until the boss
			// dies.
			if (posX < stageWidth - width - 3) {
				speed = 0;
				stage.scrolling = false;
			}
			if (hp <= 0) {
				stage.scrolling = true;
				stage.spawnEffect(posX + width / 2, posY + height / 2, 7);
				stage.spawnItem(bonus);
				stage.enemies.removeElement(this);
				return;
			}
			tick++;
			int interval = (type == 29) ? 7 : 9;
			// vy is re-aimed at the hero only while scrolling is frozen. Vertical motion adds vy
			// without speed, so the boss keeps tracking after speed drops to 0.
			if (!stage.scrolling && tick % interval == 0) {
				if (posY < stage.heroY) {
					vy = 1;
				} else if (posY > stage.heroY) {
					vy = -1;
				} else {
					vy = 0;
				}
			}
			if (tick % 30 == 0) {
				if (type == 29) {
					stage.spawnSmallShip();
				}

				if (type == 30) {
					stage.spawnMediumShip();
				}

			}
			// period must be nonzero here, and setStats sets it only for types 29 and 30. tick is
			// never reset, so the modulo gives the rhythm. Each volley is three leftward shots 7
			// px apart.
			if (tick % period == 0) {

				stage.spawnSprite(posX, posY + height / 2 - 7, shotKind, -1, 0);
				stage.spawnSprite(posX, posY + height / 2, shotKind, -1, 0);
				stage.spawnSprite(posX, posY + height / 2 + 7, shotKind, -1, 0);
			}
		}
		g.drawImage(image, posX, posY + stage.barOffset, 0);
		if (type == 29) {
			drawHpBar(g, posX + width / 2, posY, 25, hp);
		}

		else {
			drawHpBar(g, posX + width / 2, posY, 30, hp);
		}
		if (stage.screenState == 7) {
			posX += vx * speed;
			posY += vy;

		}
	}

	public final void drawHpBar(Graphics g, int x, int y, int maxHp, int currentHp) {
		// Integer scaling onto an 18 px bar; for example, hp 15 of 30 gives 9. maxHp must be
		// nonzero. Callers pass the hp that setStats assigned for the type.
		int barWidth = (18 * currentHp) / maxHp;
		// Frame and fill colours depend on the level; level 4 and above share the same pair.
		switch (stage.level) {
			case 1:
				g.setColor(179, 0, 179);
				break;
			case 2:
				g.setColor(30, 35, 225);
				break;
			case 3:
				g.setColor(64, 145, 60);
				break;
			case 4:
				g.setColor(204, 0, 0);
				break;
			default:
				g.setColor(204, 0, 0);
				break;
		}
		g.drawRect(x, y - 4 + stage.barOffset, 20, 2);

		switch (stage.level) {
			case 1:
				g.setColor(0, 185, 185);
				break;

			case 2:
				g.setColor(0, 128, 225);
				break;
			case 3:
				g.setColor(0, 255, 0);
				break;
			case 4:
				g.setColor(255, 255, 0);
				break;
			default:
				g.setColor(255, 255, 0);
				break;
		}
		g.drawLine(x + 1, y - 3 + stage.barOffset, x + barWidth - 1, y - 3 + stage.barOffset);
	}

	/** Moves toward the hero's row, shoots twin shots. */
	public final void initWobble() {
		speed = 2;
		vx = dir;
	}

	public final void updateWobble(Graphics g) {
		if (stage.screenState == 7) {
			stage.checkBulletHits(this);
			// Stops at a fixed x of 100 and freezes scrolling until it dies.
			if (posX <= 100) {
				speed = 0;
				stage.scrolling = false;
			}
			if (hp <= 0) {
				stage.scrolling = true;
				stage.spawnEffect(posX + width / 2, posY + height / 2 - 5, 6);
				stage.spawnEffect(posX + width / 2, posY + height / 2 + 4, 6);
				stage.spawnItem(bonus);
				stage.enemies.removeElement(this);
				return;
			}
			tick += 2;
			if (!stage.scrolling && tick % 7 == 0) {
				if (posY < stage.heroY) {
					vy = 1;
				} else if (posY > stage.heroY) {
					vy = -1;
				} else {
					vy = 0;
				}
			}
			if (tick == period) {

				if (type == 31) {
					stage.spawnSmallShip();
				}
				if (type == 25) {
					stage.spawnMediumShip();
				}
			}
			// tick rises by 2 per frame, so it only ever holds even values and this test needs an
			// even period; 20 and 30 both work. The escort check above uses the same period, since
			// tick goes back to 0 when it reaches period.
			if (tick == period) {
				tick = 0;
				stage.spawnSprite(posX, posY + height / 2 - 7, shotKind, -1, 0);
				stage.spawnSprite(posX, posY + height / 2 + 7, shotKind, -1, 0);
			}
		}
		g.drawImage(image, posX, posY + stage.barOffset, 0);
		if (type == 31) {
			drawHpBar(g, posX + width / 2, posY, 10, hp);
		} else {
			drawHpBar(g, posX + width / 2, posY, 12, hp);
		}
		if (stage.screenState == 7) {
			posX += vx * speed;
			posY += vy;
		}
	}

	/** Ground mine / turret at bottom. Scrolls left with terrain. */
	public final void snapToBottom() {
		// Uses the image height, so the type needs an Image constructor. barOffset is added only
		// when drawing.
		posY = stage.groundY - height;
	}

	public final void updateTurret(Graphics g) {
		if (stage.screenState == 7) {
			stage.checkBulletHits(this);
			if (posX >= stageWidth || posX + width <= 0 || hp <= 0) {
				if (hp <= 0) {

					stage.spawnEffect(posX + width / 2, posY + height / 2, 7);
					if (type == 32) {
						stage.spawnItem(bonus);
					}
				}
				stage.enemies.removeElement(this);
				return;
			}
			// Fire a volley: up, up-diagonal and two along the ground
			tick = tick + 1;
			if (tick == period) {
				tick = 0;
				// Four-shot volley from the turret: straight up, up-left, and two leftward along
				// the ground 4 and 8 px above groundY.
				stage.spawnSprite(posX + width / 2, posY, shotKind, 0, -1); // up
				stage.spawnSprite(posX + width / 2, posY, shotKind, -1, -1); // up-diagonal
				stage.spawnSprite(posX, stage.groundY - 4, shotKind, -1, 0); // ground fire
				stage.spawnSprite(posX, stage.groundY - 8, shotKind, -1, 0); // ground fire
			}
		}
		g.drawImage(image, posX, posY + stage.barOffset, 0);
		if (type == 32) {
			drawHpBar(g, posX + width / 2, posY, 10, hp);
		}
		if (stage.screenState == 7 && stage.scrolling) {
			posX--;
		}

	}

	/* ================= Gates ================= */

	public final void initGate() {
		// Type 26 is centred vertically in the play area
		if (type == 26) {
			// Centres the full stack, gate height plus rectangle height. For example, groundY
			// 160, gate 40 and rectangle 20 give posY 50. Only type 26 uses posY this way.
			posY = (stage.groundY / 2) - (frames[0].getHeight() + frames[1].getHeight()) / 2;
		}
		tick = 0; // Reset the door and blink counter
		// For 27 and 28 this runs twice, from setup() and setStats(), with the same result.
		dir = (type == 27) ? -1 : 1;
	}

	/**
	 * Gate boss: two gate halves (top + bottom), the door between them slides
	 * up/down. frames[0] = gate, frames[1] = door.
	 */
	public final void drawGate(Graphics g) {

		if (stage.screenState == 7) {
			stage.checkBulletHits(this);
			if (posX >= stageWidth || posX + width <= 0 || hp <= 0) {
				if (hp <= 0) {
					stage.spawnEffect(posX + width / 2, posY + height / 2, 7);
					stage.spawnEffect(posX + width / 2, stage.groundY - height / 2, 7);
					stage.spawnItem(bonus);
				}
				stage.enemies.removeElement(this);
				return;
			}
		}

		// Dimensions of the clipping area
		width = frames[0].getWidth();
		height = frames[0].getHeight();

		// ── TOP HALF ──
		// Set clip strictly to the top half of the gate
		g.setClip(posX, stage.barOffset, width, height / 2);
		g.drawImage(frames[0], posX, stage.barOffset, 0);

		// ── BOTTOM HALF ──
		// Set clip strictly to the bottom half of the gate
		g.setClip(posX, stage.groundY - height / 2 + stage.barOffset, width, height / 2);
		g.drawImage(frames[0], posX, stage.groundY - height + stage.barOffset, 0);

		// ── DOOR ──
		// width/2 is the centre of the gate; less half the door's width centres the door
		g.setClip(posX + width / 2 - frames[1].getWidth() / 2, height / 2 + stage.barOffset,
				frames[1].getWidth(), frames[1].getHeight());

		// The door is centred in the sprite
		if (type == 27) {
			// Type 27 slides the door down out of its window. Type 28 starts one door height
			// above the window and slides it in.
			g.drawImage(frames[1], posX + width / 2 - frames[1].getWidth() / 2, height / 2 + stage.barOffset + tick,
					0);

		} else {
			g.drawImage(frames[1], posX + width / 2 - frames[1].getWidth() / 2, height / 2 + stage.barOffset + tick
					- frames[1].getHeight(), 0);
		}
		g.setClip(0, 0, stage.canvasWidth, stage.canvasHeight);

		// Draw HP bar

		drawHpBar(g, posX + width, posY + 4, 100, hp);

		// Update logic, only while the game is running
		if (stage.screenState == 7) {
			// The clamp runs after drawing, so tick overshoots by one at each end. With a door
			// 10 px tall, drawn offsets run from -1 to 11 while it ping-pongs.
			if (tick > frames[1].getHeight()) {
				tick = frames[1].getHeight();
				flipped = true;
			}
			if (tick < 0) {
				tick = 0;
				flipped = false;
			}
			if (flipped) {
				tick--;
			} else {
				tick++;
			}
			if (stage.scrolling) {
				posX--;
			}
		}
	}

	/**
	 * Thunder gate boss: two gate halves with a blinking rectangle between them; moves
	 * up/down. frames[0] = gate, frames[1] = rectangle.
	 */
	public final void drawThunderGate(Graphics g) {

		if (stage.screenState == 7) {
			stage.checkBulletHits(this);
			if (posX >= stageWidth || posX + width <= 0 || hp <= 0) {
				if (hp <= 0) {
					stage.spawnEffect(posX + width / 2, posY + height / 2, 7);
					stage.spawnEffect(posX + width / 2, posY + frames[1].getHeight() + height / 2, 7);
					stage.spawnItem(bonus);
				}
				stage.enemies.removeElement(this);
				return;
			}
		}
		// Dimensions of the clipping area
		width = frames[0].getWidth();
		height = frames[0].getHeight();

		// ── TOP HALF ──
		// Set clip strictly to the top half of the gate
		g.setClip(posX, posY + stage.barOffset, width, height / 2);
		g.drawImage(frames[0], posX, posY + stage.barOffset, 0);
		// ── BOTTOM HALF ──
		// Set clip strictly to the bottom half of the gate
		g.setClip(posX, posY + height / 2 + frames[1].getHeight() + stage.barOffset, width, height / 2);
		g.drawImage(frames[0], posX, posY + stage.barOffset + frames[1].getHeight(), 0);
		// ── CENTRAL RECTANGLE ──
		// Drawn between the stacked halves, blinking while flipped
		g.setClip(0, 0, stage.canvasWidth, stage.canvasHeight);

		// Blinks on even ticks only while flipped. flipped toggles every 20 frames.
		if (flipped && tick % 2 == 0) {
			g.drawImage(frames[1], posX, posY + height / 2 + stage.barOffset, 0);

		}

		drawHpBar(g, posX, posY, 100, hp);

		if (stage.screenState == 7) {
			// Bounces between the top and the lowest posY where gate plus rectangle (height +
			// frames[1] height) still fit above groundY.
			if (posY <= 0) {
				dir = 1;
			}
			if (posY + height + frames[1].getHeight() >= stage.groundY) {
				dir = -1;
			}
			posY += dir;
			tick++;
			if (tick >= 20) {
				tick = 0;
				flipped = !flipped;
			}
			if (stage.scrolling) {
				posX--;
			}
		}

	}

}
