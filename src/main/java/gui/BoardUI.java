package gui;

import data.Block;
import data.Board;
import data.Game;
import data.Move;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Graphic representation of the game board.
 * 
 * Responsible for drawing the blocks, reacting to mouse clicks, and playing the block animation.
 */
public final class BoardUI
	extends JComponent {

	/** Number of pixels required for one block */
	public static int BLOCKSIZE = 55;

	/* The animation routines measure their own performance and set the animation speed to one of the
	   levels below. Machines that paint quickly use more steps for animation, slower machines use
	   fewer, larger steps.
	 */
	
	public static final int SPEED_SLOW = 1;
	public static final int SPEED_EASY = 2;
	public static final int SPEED_FAST = 4;
	public static final int SPEED_ZIP = 8;

	/** Pixels moved per animation step */
	private int ivAnimSpeed = SPEED_SLOW;
	private boolean ivAnimSpeedEvaluated = false;
	private int ivAnimStep;
	private int ivMaxAnimSteps;

	final Board ivBoard;
	private Block ivSelectedBlock;
	private List ivMovedBlocks; // List of moves to be animated
	private Collection ivExplodedBlocks; // Collection of blocks to be exploded
	private int ivExplodedValue; // Score for blocks to be exploded

	private boolean ivFillBlocks;
	private boolean ivGameMovesOver;
	private boolean ivGameOver;
	private String ivGameOverText;
	private boolean ivGameLevelCompleted1;
	private boolean ivGameLevelCompleted2;
	private boolean ivGameLevelCompleted3;

	public BoardUI(Board pBoard, int pBlockSize) {
		// BLOCKSIZE is static, so each new instance changes it for all of them.
		BLOCKSIZE = pBlockSize;
		setOpaque(false);
		setRequestFocusEnabled(false);
		ivBoard = pBoard;
		initListeners();
	}

	private void drawBackground(Graphics pGraphics) {
		if (getBoard().getGame().getType() == Game.HEXAGON) {
			pGraphics.drawImage(Skin.getIcon("BoardUIHexagonIcon").getImage(), 0, 0, null);
		}
	}

	private void drawExplodedBlocks(Graphics pGraphics) {
		// Compute image number, based on the current animation cycle
		int img = (ivAnimStep + (ivMaxAnimSteps / 20 - 1)) / (ivMaxAnimSteps / 20);

		// Start above any pixel position so the first block sets the minimum.
		int tMinX = 999;
		int tMinY = 999;
		int tMaxX = 0;
		int tMaxY = 0;
		
		// Iterate over all exploded blocks: draw image and compute min and max of their locations
		for (Iterator i = ivExplodedBlocks.iterator(); i.hasNext();) {
			Block b = (Block) i.next();
			Point p = getPoint(b.getLocation().getCol(), b.getLocation().getRow());
			if (p.x < tMinX)
				tMinX = p.x;
			if (p.y < tMinY)
				tMinY = p.y;
			if (p.x > tMaxX)
				tMaxX = p.x;
			if (p.y > tMaxY)
				tMaxY = p.y;
			pGraphics.drawImage(Skin.getExplodedBlock(img), p.x, p.y, null);
		}

		// Display the score value. The method draws the value at the middle of the exploded blocks,
		// and moves it slowly up or down (depending on the board location).
		
		if (ivExplodedValue != 0) {
			String s = String.valueOf(ivExplodedValue);
			// Centre of the bounding box of the exploded cells, plus half a block to reach the
			// middle of a cell.
			int x = tMinX + ((tMaxX - tMinX) / 2) + (BLOCKSIZE / 2);
			int y = tMinY + ((tMaxY - tMinY) / 2) + (BLOCKSIZE / 2);
			if (y > getHeight() / 2) {
				y = y - ivAnimStep * 2;
			} else {
				y = y + ivAnimStep * 2;
			}
			Point p = new Point(x, y);
			// Fades out linearly: with 20 steps, step 1 gives 0.95 and step 20 gives 0.
			float alpha = 1 - (float) ivAnimStep / ivMaxAnimSteps;
			Skin.drawText(pGraphics, this, s, Skin.getTextPolicy("GameUIBoard"), p, alpha);
		}
	}

	/**
	 * Render the blocks being filled in. ivMovedBlocks contains all blocks which need to be drawn.
	 * 
	 * The blocks fade in slowly. The effect is implemented by
	 * changing the alpha value of the graphics context.
	 */
	private void drawFillBlocks(Graphics pGraphics) {
		Iterator i = ivMovedBlocks.iterator();
		// Fades in linearly. With 3 filled blocks, ivMaxAnimSteps is 8 and steps 2..8 give alpha
		// 0.25..1.
		float alpha = (float) ivAnimStep / ivMaxAnimSteps;
		Graphics2D lGraphics2D = (Graphics2D) pGraphics;
		lGraphics2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		while (i.hasNext()) {
			Move lMove = (Move) i.next();
			Block b = lMove.getBlock();
			Point p = getPoint(lMove.getTargetLocation().getCol(), lMove.getTargetLocation().getRow());
			lGraphics2D.drawImage(Skin.getBlock(b.getType()), p.x, p.y, null);
		}
		// Restore full opacity so later drawing in the same paint, such as exploded blocks, is not
		// translucent.
		lGraphics2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
	}

	/**
	 * Paint "Level cleared" message.
	 */
	private void drawGameLevelCompleted1(Graphics pGraphics) {
		float alpha = (float) ivAnimStep / ivMaxAnimSteps; // Increase from 0 to 1
		String s = ResMgr.translate("BOARDUI-LEVEL");
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		Point pnt = new Point(x, y);
		Skin.drawText(pGraphics, this, s, Skin.getTextPolicy("GameUIBoard"), pnt, alpha);
	}

	/**
	 * Drops away all blocks and leaves an empty board.
	 */
	private void drawGameLevelCompleted2(Graphics pGraphics) {
		boolean lGameOver = true;
		int x;
		int y;
		for (x = 0; x < ivBoard.getCols(); x++) {
			for (y = 0; y < ivBoard.getRows(); y++) {
				Block b = ivBoard.getBlock(x, y);
				if (b != null) {
					Point pnt = getPoint(x, y);
					// Every block drops by the same amount, ivAnimSpeed pixels per step.
					pnt.y = pnt.y + (ivAnimStep * ivAnimSpeed);
					if (pnt.y < getHeight()) {
						pGraphics.drawImage(Skin.getBlock(b.getType()), pnt.x, pnt.y, null);
						lGameOver = false;
					}
				}
			}
		}
		// Once no block is left inside the component, clearing the flag ends the loop in
		// eventGameLevelCompleted2.
		if (lGameOver) {
			setGameLevelCompleted2(false);
		}
	}

	/**
	 * Paint the bonus text and value
	 */
	private void drawGameLevelCompleted3(Graphics pGraphics) {
		// x flips between 0 (fade in) and 1 (fade out) every 75 steps; y is the position within
		// the current 75-step cycle. Step 80 gives x = 1 and y = 5, so alpha is 0.95.
		int startBonus = 75;
		int x = ivAnimStep / startBonus % 2;
		int y = ivAnimStep % startBonus;
		String line1 = ResMgr.translate("BOARDUI-BONUS");
		// The step counter is the bonus value shown.
		String line2 = String.valueOf(ivAnimStep);
		int xv = getWidth() / 2;
		int yv = getHeight() / 2;
		Point pnt1 = new Point(xv, yv - 20);
		Point pnt2 = new Point(xv, yv + 20);
		float alpha;
		if (ivAnimStep == ivMaxAnimSteps) {
			alpha = 1.00f;
		} else {
			if (x == 0) { // Fade in
				// Fade in runs from 0.25 to 0.99, fade out from 1.0 to 0.26.
				alpha = 0.25f + ((float) y / 100);
			} else { // Fade out
				alpha = 1.00f - ((float) y / 100);
			}
		}
		Skin.drawText(pGraphics, this, line1, Skin.getTextPolicy("GameUIBoard"), pnt1, alpha);
		Skin.drawText(pGraphics, this, line2, Skin.getTextPolicy("GameUIBoard"), pnt2, alpha);
	}

	private void drawGameMovesOver(Graphics pGraphics) {
		// Odd steps skip drawing, so the text blinks. Over 21 steps it shows on the 10 even ones.
		if (ivAnimStep % 2 == 1) // blink
			return;
		String s = ResMgr.translate("BOARDUI-MOVES");
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		Point p = new Point(x, y);
		Skin.drawText(pGraphics, this, s, Skin.getTextPolicy("GameUIBoard"), p, 1.0f);
	}

	private void drawGameOver(Graphics pGraphics) {
		if (ivAnimStep % 2 == 1) // blink
			return;
		String s = ResMgr.translate("BOARDUI-" + getGameOverText());
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		Point p = new Point(x, y);
		Skin.drawText(pGraphics, this, s, Skin.getTextPolicy("GameUIBoard"), p, 1.0f);
	}

	/**
	 * Draw all moved blocks which are currently in motion.
	 * Moves that reached their target are removed from the list.
	 */
	private void drawMovedBlocks(Graphics pGraphics) {
		Iterator i = ivMovedBlocks.iterator();
		while (i.hasNext()) {
			Move lMove = (Move) i.next();
			// Board locations, converted to pixel locations on screen
			int x1 = lMove.getSourceLocation().getCol();
			int y1 = lMove.getSourceLocation().getRow();
			int x2 = lMove.getTargetLocation().getCol();
			int y2 = lMove.getTargetLocation().getRow();
			Point p1 = getPoint(x1, y1);
			Point p2 = getPoint(x2, y2);
			// Direction signs per axis; the block moves along the longer axis at ivAnimSpeed
			// pixels per step.
			int mX = (p2.x < p1.x) ? -1 : +1;
			int mY = (p2.y < p1.y) ? -1 : +1;
			int hX = Math.abs(p2.x - p1.x);
			int hY = Math.abs(p2.y - p1.y);
			float h = Math.max(hX, hY);
			Block b = lMove.getBlock();
			int y = ivAnimStep * ivAnimSpeed;
			// y is never negative, so a zero-length move lands here. hX and hY are never both zero
			// in the branches that divide.
			if (y >= h) {
				p1 = p2;
			} else if (hX > hY) {
				p1.x = p1.x + (y * mX);
				// Evaluated as (y * hY) / hX in integers. With BLOCKSIZE 55, a hexagon diagonal
				// has hX 55 and hY 27, so y = 10 gives 270 / 55 = 4.
				p1.y = p1.y + (y * hY / hX * mY);
			} else {
				p1.x = p1.x + (y * hX / hY * mX);
				p1.y = p1.y + (y * mY);
			}
			pGraphics.drawImage(Skin.getBlock(b.getType()), p1.x, p1.y, null);
			// Removed only after the block is drawn at its target, so the last frame shows it in
			// place. This shrinks the caller's list and ends the loop in eventBoardMovedBlocks.
			if (y >= h) {
				i.remove();
			}
		}
	}

	private void drawSelectedBlock(Graphics pGraphics) {
		if (ivSelectedBlock == null) {
			return;
		}
		Point p = getPoint(ivSelectedBlock.getLocation().getCol(), ivSelectedBlock.getLocation().getRow());
		Image img = Skin.getSelectedBlock();
		// Centres the selection image in the cell when its size differs from BLOCKSIZE.
		int deltaX = (BLOCKSIZE - img.getWidth(this)) / 2;
		int deltaY = (BLOCKSIZE - img.getHeight(this)) / 2;
		pGraphics.drawImage(Skin.getSelectedBlock(), p.x + deltaX, p.y + deltaY, this);
	}

	/**
	 * Render blocks which are not currently in motion.
	 */
	private void drawStaticBlocks(Graphics pGraphics) {
		Block b;
		for (int x = 0; x < ivBoard.getCols(); x++) {
			for (int y = 0; y < ivBoard.getRows(); y++) {
				b = ivBoard.getBlock(x, y);
				if (b != null) {
					// Blocks which are currently being moved
					boolean lBlockIsMoving = false;
					if (ivMovedBlocks != null) {
						for (int j = 0; j < ivMovedBlocks.size(); j++) {
							// Identity comparison; a moving block is skipped so it is not drawn
							// both at its source cell and in flight.
							if (((Move) ivMovedBlocks.get(j)).getBlock() == b) {
								lBlockIsMoving = true;
							}
						}
					}
					if (!lBlockIsMoving) {
						Point pnt = getPoint(x, y);
						pGraphics.drawImage(Skin.getBlock(b.getType()), pnt.x, pnt.y, null);
					}
				}
			}
		}
	}

	/**
	 * Runs the animation when blocks are exploding.
	 */
	protected void eventBoardExplodedBlocks(Collection pBlocks, int pValue) {
		setExplodedBlocks(pBlocks);
		setExplodedValue(pValue);
		if (pBlocks == null) {
			return;
		}
		ivAnimStep = 0;
		// Slow machines move fewer pixels per step, so they get 40 steps instead of 20. Exploded
		// images then advance every second step.
		ivMaxAnimSteps = (ivAnimSpeed == SPEED_SLOW) ? 40 : 20;
		Skin.playSound("ClipExplodedBlocks");
		// These loops block the calling thread for the whole animation; paintImmediately paints
		// each frame synchronously.
		while (ivAnimStep < ivMaxAnimSteps) {
			ivAnimStep++;
			long lStart = System.currentTimeMillis();
			paintImmediately(0, 0, getWidth(), getHeight());
			// Pads each frame to at least 10 ms; a paint that already took longer gets no sleep.
			lStart = Math.max(0, 10 - (System.currentTimeMillis() - lStart));
			try {
				Thread.sleep(lStart);
			} catch (Exception e) {
			}
		}
		setExplodedBlocks(null);
		setExplodedValue(0);
		paintImmediately(0, 0, getWidth(), getHeight());
	}

	/**
	 * Animates the moved blocks until all of them reached their target.
	 * On the first call, the average paint time per step selects the animation speed.
	 */
	protected void eventBoardMovedBlocks(List pBlocks, boolean pGravity) {
		setMovedBlocks(pBlocks);
		if (pBlocks == null) {
			return;
		}
		ivAnimStep = 0;
		Skin.playSound("ClipMovedBlocks");
		long lMillisCount = 0;
		long lMillisStart;
		long lMillis;
		// Ends only when drawMovedBlocks has removed every move from this same list.
		while (pBlocks.size() != 0) {
			ivAnimStep++;
			lMillisStart = System.currentTimeMillis();
			paintImmediately(0, 0, getWidth(), getHeight());
			// Only paint time is summed, not the sleep.
			lMillis = System.currentTimeMillis() - lMillisStart;
			lMillisCount = lMillisCount + lMillis;
			lMillis = Math.max(0, 4 - lMillis);
			try {
				Thread.sleep(lMillis);
			} catch (Exception e) {
			}
		}
		// Perform animation speed auto tuning
		lMillisCount = lMillisCount / ivAnimStep;
		// Tuned only once per component. An average above 40 ms gives 8 pixels per step, and 10 ms
		// or less gives 1.
		if (!isAnimSpeedEvaluated()) {
			if (lMillisCount > 40) {
				setAnimSpeed(SPEED_ZIP);
				System.out.println("BoardMovedBlocks ZIP " + lMillisCount);
			} else if (lMillisCount > 20) {
				setAnimSpeed(SPEED_FAST);
				System.out.println("BoardMovedBlocks FAST " + lMillisCount);
			} else if (lMillisCount > 10) {
				setAnimSpeed(SPEED_EASY);
				System.out.println("BoardMovedBlocks EASY " + lMillisCount);
			} else {
				setAnimSpeed(SPEED_SLOW);
				System.out.println("BoardMovedBlocks SLOW " + lMillisCount);
			}
			setAnimSpeedEvaluated(true);
		}
		if (pGravity) {
			Skin.playSound("ClipDropBlocks");
		}
		setMovedBlocks(null);
		paintImmediately(0, 0, getWidth(), getHeight());
	}

	/**
	 * Animation for refilling the board with blocks.
	 */
	protected void eventBoardFillBlocks(List pBlocks) {
		setMovedBlocks(pBlocks);
		setFillBlocks(pBlocks != null);
		if (pBlocks == null) {
			return;
		}
		// Starts at 1, so the first frame painted is step 2.
		ivAnimStep = 1;
		// Fewer blocks fade in over more steps: 1 block gives 24, 3 give 8. From 13 blocks the
		// result is 1 or 0 and the loop does not run. An empty list throws ArithmeticException.
		ivMaxAnimSteps = 24 / pBlocks.size();
		Skin.playSound("ClipFillBlocks");
		while (ivAnimStep < ivMaxAnimSteps) {
			ivAnimStep++;
			long lStart = System.currentTimeMillis();
			paintImmediately(0, 0, getWidth(), getHeight());
			lStart = Math.max(0, 40 - (System.currentTimeMillis() - lStart));
			try {
				Thread.sleep(lStart);
			} catch (Exception e) {
			}
		}
		setFillBlocks(false);
		setMovedBlocks(null);
		paintImmediately(0, 0, getWidth(), getHeight());
	}

	protected void eventBoardSelectedBlock(Block pBlock) {
		setSelectedBlock(pBlock);
		paintImmediately(0, 0, getWidth(), getHeight());
	}

	/**
	 * Runs the animation when no moves are left.
	 */
	protected void eventGameMovesOver() {
		setGameMovesOver(true);
		ivAnimStep = 0;
		ivMaxAnimSteps = 21;
		Skin.playSound("ClipGameMovesOver");
		while (ivAnimStep < ivMaxAnimSteps) {
			ivAnimStep++;
			long lStart = System.currentTimeMillis();
			paintImmediately(0, 0, getWidth(), getHeight());
			lStart = Math.max(0, 150 - (System.currentTimeMillis() - lStart));
			try {
				Thread.sleep(lStart);
			} catch (Exception e) {
			}
		}
		setGameMovesOver(false);
	}

	/**
	 * Runs the animation for an end of the game.
	 */
	protected void eventGameOver(String pText) {
		setGameOver(true);
		setGameOverText(pText);
		ivAnimStep = 0;
		ivMaxAnimSteps = 20;
		Skin.playSound("ClipGameOver");
		while (ivAnimStep < ivMaxAnimSteps) {
			ivAnimStep++;
			long lStart = System.currentTimeMillis();
			paintImmediately(0, 0, getWidth(), getHeight());
			lStart = Math.max(0, 200 - (System.currentTimeMillis() - lStart));
			try {
				Thread.sleep(lStart);
			} catch (Exception e) {
			}
		}
		setGameOver(false);
	}

	/**
	 * Show "Level cleared!" text.
	 */
	protected void eventGameLevelCompleted1() {
		setGameLevelCompleted1(true);
		setGameLevelCompleted2(false);
		setGameLevelCompleted3(false);
		ivAnimStep = 0;
		ivMaxAnimSteps = 50;
		Skin.playSound("ClipStage1");
		while (ivAnimStep < ivMaxAnimSteps) {
			ivAnimStep++;
			long lStart = System.currentTimeMillis();
			paintImmediately(0, 0, getWidth(), getHeight());
			lStart = Math.max(0, 10 - (System.currentTimeMillis() - lStart));
			try {
				Thread.sleep(lStart);
			} catch (Exception e) {
			}
		}
		setGameLevelCompleted1(false);
	}

	/**
	 * Lets all blocks drop off the board.
	 */
	protected void eventGameLevelCompleted2() {
		setGameLevelCompleted1(false);
		setGameLevelCompleted2(true);
		setGameLevelCompleted3(false);
		ivAnimStep = 0;
		Skin.playSound("ClipStage2");
		// Ends when drawGameLevelCompleted2 finds no block left on screen.
		while (isGameLevelCompleted2()) {
			ivAnimStep++;
			long lStart = System.currentTimeMillis();
			paintImmediately(0, 0, getWidth(), getHeight());
			lStart = Math.max(0, 2 - (System.currentTimeMillis() - lStart));
			try {
				Thread.sleep(lStart);
			} catch (Exception e) {
			}
		}
		setGameLevelCompleted2(false);
	}

	/**
	 * Paints one step of the bonus display.
	 */
	protected void eventGameLevelCompleted3(int pStart, int pLimit) {
		// Paints a single frame; the caller supplies the shown value and the value at which the
		// text is drawn fully opaque.
		setGameLevelCompleted1(false);
		setGameLevelCompleted2(false);
		setGameLevelCompleted3(true);
		ivAnimStep = pStart;
		ivMaxAnimSteps = pLimit;
		Skin.playSound("ClipStage3");
		paintImmediately(0, 0, getWidth(), getHeight());
		// Cleared right after the synchronous paint, so a later repaint shows the board again.
		setGameLevelCompleted3(false);
	}

	private long getAnimSpeed() {
		return ivAnimSpeed;
	}

	public Board getBoard() {
		return ivBoard;
	}

	private Collection getExplodedBlocks() {
		return ivExplodedBlocks;
	}

	private int getExplodedValue() {
		return ivExplodedValue;
	}

	private String getGameOverText() {
		return ivGameOverText;
	}

	/**
	 * Convert coordinates to board coordinates.
	 * 
	 * The game supports two types of gameboards (square and hexagon). This method converts the pixel
	 * coordinates of the GUI component to the logical coordinates of the game board.
	 */
	final Point getLocation(int pX, int pY) {
		Point pnt;
		if (getBoard().getGame().getType() == Game.SQUARE) {
			// Square board: cell index is pixel position divided by the block size.
			pnt = new Point(pX / BLOCKSIZE, pY / BLOCKSIZE);
		} else {
			int x = pX / BLOCKSIZE;
			int y;
			// Hexagon board: odd columns sit half a block lower than even ones. With BLOCKSIZE 55,
			// even columns start at 13 pixels and odd ones at 41. Clicks in the gap above or below
			// a column return null.
			if (x % 2 == 0) { // Even numbered column e.g. 0 2 4 6 8 10
				if (pY < (BLOCKSIZE / 4)) // Above top
					return null;
				if (pY >= (getHeight() - (BLOCKSIZE * 3 / 4))) // Below bottom
					return null;
				y = (pY - (BLOCKSIZE / 4)) / BLOCKSIZE;
			} else { // Odd numbered column e.g. 1 3 5 7 9
				if (pY < (BLOCKSIZE * 3 / 4)) // Above top
					return null;
				if (pY >= (getHeight() - (BLOCKSIZE / 4))) // Below bottom
					return null;
				y = (pY - (BLOCKSIZE * 3 / 4)) / BLOCKSIZE;
			}
			pnt = new Point(x, y);
		}
		return pnt;
	}

	private List getMovedBlocks() {
		return ivMovedBlocks;
	}

	/**
	 * Get pixel coordinates for a given gameboard location.
	 */
	private Point getPoint(int pX, int pY) {
		if (getBoard().getGame().getType() == Game.SQUARE) {
			int x = pX * BLOCKSIZE;
			int y = pY * BLOCKSIZE;
			return new Point(x, y);
		} else {
			int x = pX * BLOCKSIZE;
			// With BLOCKSIZE 55, even columns start at y = 13 and odd columns at y = 40.
			int y = pY * BLOCKSIZE + (BLOCKSIZE / 4);
			if (pX % 2 == 1) {
				y = y + BLOCKSIZE / 2;
			}
			return new Point(x, y);
		}
	}

	private Block getSelectedBlock() {
		return ivSelectedBlock;
	}

	private void initListeners() {
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (ivBoard == null) {
					return;
				}
				// Only react while the game is running
				if (ivBoard.getGame().getStatus() != Game.PLAYING) {
					return;
				}
				Point pnt = getLocation(e.getX(), e.getY());
				if (pnt == null) {
					return;
				}
				ivBoard.playBlock(ivBoard.getBlock(pnt.x, pnt.y), false);
			}
		});
	}
	private boolean isAnimSpeedEvaluated() {
		return ivAnimSpeedEvaluated;
	}
	private boolean isFillBlocks() {
		return ivFillBlocks;
	}

	private boolean isGameLevelCompleted1() {
		return ivGameLevelCompleted1;
	}

	private boolean isGameLevelCompleted2() {
		return ivGameLevelCompleted2;
	}

	private boolean isGameLevelCompleted3() {
		return ivGameLevelCompleted3;
	}

	private boolean isGameMovesOver() {
		return ivGameMovesOver;
	}

	private boolean isGameOver() {
		return ivGameOver;
	}

	/**
	 * Paint the complete board, depending on current state, blocks, etc.
	 */
	public void paint(Graphics pGraphics) {
		if (ivBoard == null) // Board not yet initialized
			return;

		drawBackground(pGraphics);

		// Completed stages 2 and 3 replace the board, so static blocks are not drawn.
		if (isGameLevelCompleted2()) {
			drawGameLevelCompleted2(pGraphics);
			return;
		}
		
		if (isGameLevelCompleted3()) {
			drawGameLevelCompleted3(pGraphics);
			return;
		}

		drawStaticBlocks(pGraphics);
		
		// Overlay messages are drawn over static blocks and hide the selection and animations.
		if (isGameLevelCompleted1()) {
			drawGameLevelCompleted1(pGraphics);
			return;
		}
		
		if (isGameOver()) {
			drawGameOver(pGraphics);
			return;
		}
		
		if (isGameMovesOver()) {
			drawGameMovesOver(pGraphics);
			return;
		}
		drawSelectedBlock(pGraphics);
		
		if (ivMovedBlocks != null) {
			if (isFillBlocks()) {
				drawFillBlocks(pGraphics);
			} else {
				drawMovedBlocks(pGraphics);
			}
		}
		// Drawn last so the explosion and score sit on top of moving blocks.
		if (ivExplodedBlocks != null) {
			drawExplodedBlocks(pGraphics);
		}
	}
	protected void reset() {
		setSelectedBlock(null);
		setMovedBlocks(null);
		setExplodedBlocks(null);
		setExplodedValue(0);
		setGameOver(false);
		setGameLevelCompleted1(false);
		setGameLevelCompleted2(false);
		setGameLevelCompleted3(false);
		repaint();
	}
	protected void setAnimSpeed(int pSpeed) {
		ivAnimSpeed = pSpeed;
	}
	protected void setAnimSpeedEvaluated(boolean pValue) {
		ivAnimSpeedEvaluated = pValue;
	}
	private void setExplodedBlocks(Collection pExplodedBlocks) {
		ivExplodedBlocks = pExplodedBlocks;
	}
	private void setExplodedValue(int pValue) {
		ivExplodedValue = pValue;
	}
	private void setFillBlocks(boolean pFillBlocks) {
		ivFillBlocks = pFillBlocks;
	}
	private void setGameOver(boolean pGameOver) {
		ivGameOver = pGameOver;
	}
	private void setGameMovesOver(boolean pGameMovesOver) {
		ivGameMovesOver = pGameMovesOver;
	}
	private void setGameOverText(String pText) {
		ivGameOverText = pText;
	}
	private void setGameLevelCompleted1(boolean pGameLevelCompleted1) {
		ivGameLevelCompleted1 = pGameLevelCompleted1;
	}
	private void setGameLevelCompleted2(boolean pGameLevelCompleted2) {
		ivGameLevelCompleted2 = pGameLevelCompleted2;
	}
	private void setGameLevelCompleted3(boolean pGameLevelCompleted3) {
		ivGameLevelCompleted3 = pGameLevelCompleted3;
	}
	private void setMovedBlocks(List pBlocks) {
		ivMovedBlocks = pBlocks;
	}
	private void setSelectedBlock(Block pBlock) {
		ivSelectedBlock = pBlock;
	}
}
