/*
 * Drives one Game model from a Swing panel: it creates the Game, registers itself as the game's
 * listener and turns each GameEvent into calls on a BoardUI, updates to the score readouts and
 * changes to the warning sound loops. The panel has no layout manager, so the constructor builds
 * every overlay, button and painted readout, sets each control from Config, and then uses
 * updateSkin to place each child at its Skin bounds before it wires the listeners. Buttons and
 * keys write choices back to Config and call start, pause, hint and help; difficulty and shape
 * take effect only at the next start. At game over, the score goes into the ScoreUIs table, either
 * directly or through the PlayerUI name overlay, and the table is loaded and saved only when the
 * host controller is a Frame. The long fields ivTotal, ivBonus, ivBlocks, ivLevel and ivHint are
 * shared between the private setters and the anonymous painters that read them at paint time.
 */
package gui;

import data.Game;
import data.GameEvent;
import data.GameListener;
import data.Score;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Game UI ...
 * 
 * @see Game
 * @see BoardUI
 * 
 */
public final class GameUI extends JPanel implements GameListener {

    /**
     * Host object; it opens URLs, and instanceof checks against Frame and Applet choose the
     * exit/fullscreen state, the board size argument, name entry and score persistence.
     */
    private Controler ivControler;

    /**
     * Created once in the constructor and never replaced; it supplies the board to BoardUI and the
     * score, type and difficulty used at game over.
     */
    private Game ivGame;

    /**
     * Built in initComponents and added last, so it sits beneath every overlay in the z-order.
     */
    private BoardUI ivBoardUI;

    private JButton ivButtonExit;

    private JToggleButton ivButtonFullscreen;

    private JButton ivButtonHelp;

    private JToggleButton ivButtonEasy;

    private JToggleButton ivButtonNormal;

    private JToggleButton ivButtonHard;

    private JToggleButton ivButtonSquare;

    private JToggleButton ivButtonHexagon;

    private JButton ivButtonPlay;

    private JButton ivButtonHint;

    private JToggleButton ivButtonSounds;

    private JToggleButton ivButtonMusic;

    private JButton ivButtonAbout;

    /**
     * Painted centred line showing the translated version label and the version number.
     */
    Component ivComponentVersion;

    /**
     * Painted centred line whose text depends on the registration state; it is repainted after a
     * successful registration.
     */
    Component ivComponentCopy;

    /**
     * Total shown by the total readout. It is written by setTotal, both from score events and from
     * the bonus count-down at level end.
     */
    long ivTotal = 0;

    JComponent ivComponentTotal;

    /**
     * Bonus shown by the meter, which draws the skin icon whose key embeds this value (for example
     * 25 selects GameUIMeter25Icon). It also picks the warning loop in doGameScoreUpdated.
     */
    long ivBonus = 0;

    private JComponent ivComponentBonus;

    /**
     * Block count painted by the blocks readout; it shows 64 until the first score event.
     */
    long ivBlocks = 64;

    JComponent ivComponentBlocks;

    /**
     * Level painted by the level readout; it is also compared before repainting in setLevel.
     */
    long ivLevel = 0;

    JComponent ivComponentLevel;

    /**
     * Value painted by the hint readout, which is created hidden.
     */
    long ivHint = 18;

    JComponent ivComponentHint;

    /**
     * Overlays are created lazily by their getters and are all added in initComponents, hidden.
     */
    private PlayerUI ivPlayerUI;

    private HelpUI ivHelpUI;

    private RegisterUI ivRegisterUI;

    private PauseUI ivPauseUI;

    private ScoreUIs ivScoreUIs;

    /**
     * Constructor ...
     * 
     * @param aControler
     */
    public GameUI(Controler aControler) {
        // A null layout means children are positioned only by setBounds in updateSkin; the second
        // argument turns double buffering off for this panel.
        super(null, false);
        setControler(aControler);
        // The listener is set before initComponents, and initComponents needs the game because
        // BoardUI is built from getGame().getBoard().
        setGame(new Game());
        getGame().setListener(this);
        initComponents();
    }

    /**
     * Bord Exploded Blks event ...
     * 
     * @param aEvent
     */
    public void doGameBoardExplodedBlocks(GameEvent aEvent) {
        // The board shows the explosion first, and then the event's score goes through the same
        // path as SCORE_UPDATED, so the readouts and warning loops follow it.
        getBoardUI().eventBoardExplodedBlocks(aEvent.getExplodedBlocks(), aEvent.getExplodedValue());
        doGameScoreUpdated(aEvent);
    }

    /**
     * Board Filled Blks event ...
     * 
     * @param aEvent
     */
    public void doGameBoardFillBlocks(GameEvent aEvent) {
        // Newly filled blocks come in the event's moved-blocks list.
        getBoardUI().eventBoardFillBlocks(aEvent.getMovedBlocks());
    }

    /**
     * Board Moved Blks event ...
     * 
     * @param aEvent
     */
    public void doGameBoardMovedBlocks(GameEvent aEvent) {
        // Drop and swap events both arrive here and differ only in this flag, which is true for
        // drops alone.
        getBoardUI().eventBoardMovedBlocks(aEvent.getMovedBlocks(),
                aEvent.getType() == GameEvent.BOARD_DROP_BLOCKS);
    }

    /**
     * Board Selected Blk event ...
     * 
     * @param aEvent
     */
    public void doGameBoardSelectedBlock(GameEvent aEvent) {
        // Forwards the selected block so the board can mark it.
        getBoardUI().eventBoardSelectedBlock(aEvent.getSelectedBlock());
    }

    /**
     * Level Completed event ...
     * 
     * @param aEvent
     */
    private void doGameLevelCompleted(GameEvent aEvent) {
        // Music and both warning loops stop before the level-end sequence; musicPlay at the end
        // restarts music only if Config allows it.
        musicStop();
        Skin.playStopSound("ClipTime05");
        Skin.playStopSound("ClipTime20");
        // The board end-of-level display runs in phases: phase 1, a one-second pause, phase 2,
        // then phase 3 once per counted step.
        getBoardUI().eventGameLevelCompleted1();
        try {
            // Blocks the calling thread for one second; an interrupt or other exception only cuts
            // the wait short.
            Thread.sleep(1000);
        } catch (Exception e) {
            ;
        }
        getBoardUI().eventGameLevelCompleted2();
        // Bonus is paid out in steps of 5 scaled by difficulty + 1. Example: bonus 23 and
        // getDifficulty 1 give steps = 4 and factor 2, so the total rises by 10 four times (+40)
        // and 3 bonus remains, because any remainder below 5 is never paid.
        int steps = (int) (ivBonus / 5);
        int difficultyFactor = ivGame.getDifficulty() + 1;
        for (int i = 1; i <= steps; i++) {
            // setTotal and setBonus use paintImmediately, so each step is drawn at once even
            // though this loop sleeps between steps.
            setTotal(ivTotal + 5 * difficultyFactor);
            setBonus(ivBonus - 5);
            // Passes the running amount taken so far (5, 10, 15, ...) and the bonus that remains
            // after this step.
            getBoardUI().eventGameLevelCompleted3(i * 5, (int) ivBonus);
            try {
                Thread.sleep(50);
            } catch (Exception e) {
                ;
            }
        }
        try {
            // Holds the final totals for two seconds before music resumes.
            Thread.sleep(2000);
        } catch (Exception e) {
            ;
        }
        musicPlay();
    }

    /**
     * Level Started event ...
     * 
     * @param aEvent
     */
    public void doGameLevelStarted(GameEvent aEvent) {
        // The board is cleared at the start of every level.
        getBoardUI().reset();
        // The registration overlay opens only when the program is unregistered, more than 3 trials
        // are used and the level is above 1; it gets twice the level, so level 3 passes 6.
        if (!Security.isRegistered() && Security.getTrials() > 3 &&
                                                            getGame().getScore().getLevel() > 1) {
            getRegisterUI().display(getGame().getScore().getLevel() * 2);
        }
    }

    /**
     * Moves Over
     * 
     * @param aEvent
     */
    private void doGameMovesOver(GameEvent aEvent) {
        // Only the board is told; the status and score screens are untouched here.
        getBoardUI().eventGameMovesOver();
    }

    /**
     * Game Over event ...
     * 
     * @param aEvent
     * @param aReason
     */
    private void doGameOver(GameEvent aEvent, String aReason) {
        // The aReason string reaches the board unchanged; gameChanged passes "TIME" for a
        // time-out.
        musicStop();
        Skin.playStopSound("ClipTime05");
        Skin.playStopSound("ClipTime20");
        getBoardUI().eventGameOver(aReason);
        try {
            // Short pause so the board's game-over display is seen before the score screen
            // replaces it.
            Thread.sleep(500);
        } catch (Exception e) {
            ;
        }
        // When checkTotal returns less than 12 for the final total, a Frame host asks for a name,
        // and the PlayerUI apply handler then records the score; other hosts record it under
        // "Guest". Otherwise it is recorded as "Chicken" with no prompt.
        if (getScoreUIs().checkTotal(getGame().getScore().getTotal()) < 12) {
            if (getControler() instanceof Frame) {
                getPlayerUI().setVisible(true);
                // Focus comes back to the panel so Enter reaches playKeyPressed, which clicks the
                // player Apply button.
                requestFocus();
            } else {
                updateScoreUIs("Guest");
            }
        } else {
            updateScoreUIs("Chicken");
        }
    }

    /**
     * Score Updated event ...
     * 
     * @param aEvent
     */
    private void doGameScoreUpdated(GameEvent aEvent) {
        // Copies all four values from the event's Score; each setter repaints its readout only
        // when the value changed.
        Score score = aEvent.getScore();
        setTotal(score.getTotal());
        setLevel(score.getLevel());
        setBonus(score.getBonus());
        setBlocks(score.getBlocks());
        // At most one warning loop runs at a time. Bonus 10 or less loops ClipTime05, bonus 11 to
        // 30 loops ClipTime20 (for example 25), and above 30 both are stopped.
        if (getBonus() <= 10) {
            Skin.playStopSound("ClipTime20");
            Skin.playLoopSound("ClipTime05");
        } else if (getBonus() <= 30) {
            Skin.playStopSound("ClipTime05");
            Skin.playLoopSound("ClipTime20");
        } else {
            Skin.playStopSound("ClipTime05");
            Skin.playStopSound("ClipTime20");
        }
    }

    /**
     * Finalize this object
     */
    protected void finalize() throws Throwable {
        // Stops sounds and the game, shows the score table and detaches this panel as the game
        // listener before the superclass finalizer runs.
        stop();
        getGame().setListener(null);
        super.finalize();
    }

    /**
     * Listener method for game changes
     * 
     * @param aEvent
     *            contains some details about the event
     * 
     * @see GameEvent
     */
    public void gameChanged(GameEvent aEvent) {
        // Unknown event types are ignored. GAME_MOVES_OVER only tells the board; it does not end
        // the game here.
        switch (aEvent.getType()) {
            case GameEvent.LEVEL_COMPLETED:
                doGameLevelCompleted(aEvent);
                break;
            case GameEvent.LEVEL_STARTED:
                doGameLevelStarted(aEvent);
                break;
            case GameEvent.GAME_TIME_OVER:
                doGameOver(aEvent, "TIME");
                break;
            case GameEvent.GAME_MOVES_OVER:
                doGameMovesOver(aEvent);
                break;
            case GameEvent.SCORE_UPDATED:
                doGameScoreUpdated(aEvent);
                break;
            case GameEvent.BOARD_SELECTED_BLOCK:
                doGameBoardSelectedBlock(aEvent);
                break;
            case GameEvent.BOARD_DROP_BLOCKS:
                doGameBoardMovedBlocks(aEvent);
                break;
            case GameEvent.BOARD_SWAP_BLOCKS:
                doGameBoardMovedBlocks(aEvent);
                break;
            case GameEvent.BOARD_EXPLODED_BLOCKS:
                doGameBoardExplodedBlocks(aEvent);
                break;
            case GameEvent.BOARD_FILL_BLOCKS:
                doGameBoardFillBlocks(aEvent);
                break;
            default:
                break;
        }
    }

    /**
     * Getter ...
     */
    protected BoardUI getBoardUI() {
        // Null until initComponents creates the board.
        return ivBoardUI;
    }

    /**
     * Getter ...
     */
    private long getBonus() {
        return ivBonus;
    }

    /**
     * Getter ...
     */
    protected JButton getButtonAbout() {
        // Each button getter makes its button on first call and draws only the skin icons: no
        // fill, border or focus ring. Rollover is on so hover icons show, and request-focus is off
        // so a click leaves keyboard focus on the panel.
        if (ivButtonAbout == null) {
            ivButtonAbout = new JButton();
            ivButtonAbout.setOpaque(false);
            ivButtonAbout.setContentAreaFilled(false);
            ivButtonAbout.setBorderPainted(false);
            ivButtonAbout.setFocusPainted(false);
            ivButtonAbout.setRolloverEnabled(true);
            ivButtonAbout.setRequestFocusEnabled(false);
        }
        return ivButtonAbout;
    }

    /**
     * Getter ...
     */
    protected JToggleButton getButtonEasy() {
        // Toggle buttons keep a selected state; the difficulty three and the shape two are joined
        // into exclusive groups in initComponents.
        if (ivButtonEasy == null) {
            ivButtonEasy = new JToggleButton();
            ivButtonEasy.setOpaque(false);
            ivButtonEasy.setContentAreaFilled(false);
            ivButtonEasy.setBorderPainted(false);
            ivButtonEasy.setFocusPainted(false);
            ivButtonEasy.setRolloverEnabled(true);
            ivButtonEasy.setRequestFocusEnabled(false);
        }
        return ivButtonEasy;
    }

    /**
     * Getter ...
     */
    protected JButton getButtonExit() {
        if (ivButtonExit == null) {
            ivButtonExit = new JButton();
            ivButtonExit.setOpaque(false);
            ivButtonExit.setContentAreaFilled(false);
            ivButtonExit.setBorderPainted(false);
            ivButtonExit.setFocusPainted(false);
            ivButtonExit.setRolloverEnabled(true);
            ivButtonExit.setRequestFocusEnabled(false);
        }
        return ivButtonExit;
    }

    /**
     * Getter ...
     */
    protected JToggleButton getButtonFullscreen() {
        // Disabled in initComponents when the host is an Applet; no action listener is attached to
        // it in this class.
        if (ivButtonFullscreen == null) {
            ivButtonFullscreen = new JToggleButton();
            ivButtonFullscreen.setOpaque(false);
            ivButtonFullscreen.setContentAreaFilled(false);
            ivButtonFullscreen.setBorderPainted(false);
            ivButtonFullscreen.setFocusPainted(false);
            ivButtonFullscreen.setRolloverEnabled(true);
            ivButtonFullscreen.setRequestFocusEnabled(false);
        }
        return ivButtonFullscreen;
    }

    /**
     * Getter ...
     */
    protected JToggleButton getButtonHard() {
        if (ivButtonHard == null) {
            ivButtonHard = new JToggleButton();
            ivButtonHard.setOpaque(false);
            ivButtonHard.setContentAreaFilled(false);
            ivButtonHard.setBorderPainted(false);
            ivButtonHard.setFocusPainted(false);
            ivButtonHard.setRolloverEnabled(true);
            ivButtonHard.setRequestFocusEnabled(false);
        }
        return ivButtonHard;
    }

    /**
     * Getter ...
     */
    protected JButton getButtonHelp() {
        if (ivButtonHelp == null) {
            ivButtonHelp = new JButton();
            ivButtonHelp.setOpaque(false);
            ivButtonHelp.setContentAreaFilled(false);
            ivButtonHelp.setBorderPainted(false);
            ivButtonHelp.setFocusPainted(false);
            ivButtonHelp.setRolloverEnabled(true);
            ivButtonHelp.setRequestFocusEnabled(false);
        }
        return ivButtonHelp;
    }

    /**
     * Getter ...
     */
    protected JToggleButton getButtonHexagon() {
        if (ivButtonHexagon == null) {
            ivButtonHexagon = new JToggleButton();
            ivButtonHexagon.setOpaque(false);
            ivButtonHexagon.setContentAreaFilled(false);
            ivButtonHexagon.setBorderPainted(false);
            ivButtonHexagon.setFocusPainted(false);
            ivButtonHexagon.setRolloverEnabled(true);
            ivButtonHexagon.setRequestFocusEnabled(false);
        }
        return ivButtonHexagon;
    }

    /**
     * Getter ...
     */
    protected JButton getButtonHint() {
        if (ivButtonHint == null) {
            ivButtonHint = new JButton();
            ivButtonHint.setOpaque(false);
            ivButtonHint.setContentAreaFilled(false);
            ivButtonHint.setBorderPainted(false);
            ivButtonHint.setFocusPainted(false);
            ivButtonHint.setRolloverEnabled(true);
            ivButtonHint.setRequestFocusEnabled(false);
        }
        return ivButtonHint;
    }

    /**
     * Getter ...
     */
    protected JToggleButton getButtonMusic() {
        // Selected means music is off; the listener stores the negation in Config.
        if (ivButtonMusic == null) {
            ivButtonMusic = new JToggleButton();
            ivButtonMusic.setOpaque(false);
            ivButtonMusic.setContentAreaFilled(false);
            ivButtonMusic.setBorderPainted(false);
            ivButtonMusic.setFocusPainted(false);
            ivButtonMusic.setRolloverEnabled(true);
            ivButtonMusic.setRequestFocusEnabled(false);
        }
        return ivButtonMusic;
    }

    /**
     * Getter ...
     */
    protected JToggleButton getButtonNormal() {
        if (ivButtonNormal == null) {
            ivButtonNormal = new JToggleButton();
            ivButtonNormal.setOpaque(false);
            ivButtonNormal.setContentAreaFilled(false);
            ivButtonNormal.setBorderPainted(false);
            ivButtonNormal.setFocusPainted(false);
            ivButtonNormal.setRolloverEnabled(true);
            ivButtonNormal.setRequestFocusEnabled(false);
        }
        return ivButtonNormal;
    }

    /**
     * Getter ...
     */
    protected JButton getButtonPlay() {
        if (ivButtonPlay == null) {
            ivButtonPlay = new JButton();
            ivButtonPlay.setOpaque(false);
            ivButtonPlay.setContentAreaFilled(false);
            ivButtonPlay.setBorderPainted(false);
            ivButtonPlay.setFocusPainted(false);
            ivButtonPlay.setRolloverEnabled(true);
            ivButtonPlay.setRequestFocusEnabled(false);
        }
        return ivButtonPlay;
    }

    /**
     * Getter ...
     */
    protected JToggleButton getButtonSounds() {
        // Selected means sounds are off, matching the inverted read in initComponents.
        if (ivButtonSounds == null) {
            ivButtonSounds = new JToggleButton();
            ivButtonSounds.setOpaque(false);
            ivButtonSounds.setContentAreaFilled(false);
            ivButtonSounds.setBorderPainted(false);
            ivButtonSounds.setFocusPainted(false);
            ivButtonSounds.setRolloverEnabled(true);
            ivButtonSounds.setRequestFocusEnabled(false);
        }
        return ivButtonSounds;
    }

    /**
     * Getter ...
     */
    protected JToggleButton getButtonSquare() {
        if (ivButtonSquare == null) {
            ivButtonSquare = new JToggleButton();
            ivButtonSquare.setOpaque(false);
            ivButtonSquare.setContentAreaFilled(false);
            ivButtonSquare.setBorderPainted(false);
            ivButtonSquare.setFocusPainted(false);
            ivButtonSquare.setRolloverEnabled(true);
            ivButtonSquare.setRequestFocusEnabled(false);
        }
        return ivButtonSquare;
    }

    /**
     * Getter ...
     */
    protected JComponent getComponentBlocks() {
        if (ivComponentBlocks == null) {
            // The painter reads ivBlocks each time it paints, so a setter only has to change the
            // field and repaint this component.
            ivComponentBlocks = new JComponent() {

                public void paint(Graphics aG) {
                    Skin.drawText(aG, ivComponentBlocks, String.valueOf(ivBlocks),
                            Skin.getTextPolicy("GameUIBlocks"), null, 1F);
                }
            };
            ivComponentBlocks.setOpaque(false);
        }
        return ivComponentBlocks;
    }

    /**
     * Getter ...
     */
    protected JComponent getComponentBonus() {
        if (ivComponentBonus == null) {
            ivComponentBonus = new JComponent() {

                public void paint(Graphics aG) {
                    // Draws the meter icon chosen by the current bonus at the component origin,
                    // with no scaling to its bounds.
                    aG.drawImage(
                            Skin.getIcon("GameUIMeter" + ivBonus + "Icon").getImage(), 0, 0,
                            null);
                }
            };
            ivComponentBonus.setOpaque(false);
        }
        return ivComponentBonus;
    }

    /**
     * Getter ...
     */
    public Component getComponentCopy() {
        if (ivComponentCopy == null) {
            // A plain AWT Component, unlike the other readouts, so it has no opaque setting; its
            // text is centred on its own width and height.
            ivComponentCopy = new Component() {

                public void paint(Graphics aG) {
                    StringBuffer text = new StringBuffer();
                    if (Security.isRegistered()) {
                        text.append("www.games.example");
                    } else {
                        text.append("Acid Blocks ");
                        text.append(Security.getVersion());
                        text.append(" (unregistered)");
                    }
                    // The centre is recomputed on every paint, so the text follows new bounds
                    // after a skin change.
                    Point centre = new Point(ivComponentCopy.getWidth() / 2,
                            ivComponentCopy.getHeight() / 2);
                    Skin.drawText(aG, ivComponentCopy, text.toString(),
                            Skin.getTextPolicy("GameUICopy"), centre, 1F);
                }
            };
        }
        return ivComponentCopy;
    }

    /**
     * Getter ...
     */
    protected JComponent getComponentHint() {
        if (ivComponentHint == null) {
            // The hint readout starts hidden and nothing here shows it.
            ivComponentHint = new JComponent() {

                public void paint(Graphics aG) {
                    Skin.drawText(aG, ivComponentHint, String.valueOf(ivHint),
                            Skin.getTextPolicy("GameUIHint"), null, 1F);
                }
            };
            ivComponentHint.setOpaque(false);
            ivComponentHint.setVisible(false);
        }
        return ivComponentHint;
    }

    /**
     * Getter ...
     */
    protected JComponent getComponentLevel() {
        if (ivComponentLevel == null) {
            ivComponentLevel = new JComponent() {

                public void paint(Graphics aG) {
                    Skin.drawText(aG, ivComponentLevel, String.valueOf(ivLevel),
                            Skin.getTextPolicy("GameUIValues"), null, 1F);
                }
            };
            ivComponentLevel.setOpaque(false);
        }
        return ivComponentLevel;
    }

    /**
     * Getter ...
     */
    protected JComponent getComponentTotal() {
        if (ivComponentTotal == null) {
            ivComponentTotal = new JComponent() {

                public void paint(Graphics aG) {
                    Skin.drawText(aG, ivComponentTotal, String.valueOf(ivTotal),
                            Skin.getTextPolicy("GameUITotal"), null, 1F);
                }
            };
            ivComponentTotal.setOpaque(false);
        }
        return ivComponentTotal;
    }

    /**
     * Getter ...
     */
    public Component getComponentVersion() {
        if (ivComponentVersion == null) {
            // The label text goes through ResMgr translation, followed by the version number.
            ivComponentVersion = new Component() {

                public void paint(Graphics aG) {
                    StringBuffer text = new StringBuffer();
                    text.append(ResMgr.translate("GAMEUI-VERSION"));
                    text.append(" ");
                    text.append(Security.getVersion());
                    Point centre = new Point(ivComponentVersion.getWidth() / 2,
                            ivComponentVersion.getHeight() / 2);
                    Skin.drawText(aG, ivComponentVersion, text.toString(),
                            Skin.getTextPolicy("GameUIVersion"), centre, 1F);
                }
            };
        }
        return ivComponentVersion;
    }

    /**
     * Getter ...
     */
    public Controler getControler() {
        return ivControler;
    }

    /**
     * Getter ...
     */
    protected Game getGame() {
        return ivGame;
    }

    /**
     * Getter ...
     */
    protected HelpUI getHelpUI() {
        if (ivHelpUI == null) {
            // The help page is loaded once, when the overlay is created; a failure is reported and
            // the overlay is still returned, hidden.
            ivHelpUI = new HelpUI();
            try {
                ivHelpUI.display(ResMgr.getHelpURL());
            } catch (Exception e) {
                Errors.reportError(e);
            }
            ivHelpUI.setVisible(false);
        }
        return ivHelpUI;
    }

    /**
     * Getter ...
     */
    protected PauseUI getPauseUI() {
        if (ivPauseUI == null) {
            // The pause overlay is made visible only by pause(), according to the game status
            // after the call.
            ivPauseUI = new PauseUI();
            ivPauseUI.setVisible(false);
        }
        return ivPauseUI;
    }

    /**
     * Getter ...
     */
    protected PlayerUI getPlayerUI() {
        if (ivPlayerUI == null) {
            ivPlayerUI = new PlayerUI();
            ivPlayerUI.setVisible(false);
        }
        return ivPlayerUI;
    }

    /**
     * Getter ...
     */
    protected RegisterUI getRegisterUI() {
        if (ivRegisterUI == null) {
            ivRegisterUI = new RegisterUI();
            ivRegisterUI.setVisible(false);
        }
        return ivRegisterUI;
    }

    /**
     * Getter ...
     */
    protected ScoreUIs getScoreUIs() {
        if (ivScoreUIs == null) {
            ivScoreUIs = new ScoreUIs();
            ivScoreUIs.setVisible(false);
        }
        return ivScoreUIs;
    }

    /**
     * Getter ...
     */
    private long getTotal() {
        return ivTotal;
    }

    /**
     * Show / hide help UI
     */
    private void help() {
        // Toggles the help overlay, then takes focus back so later key presses reach
        // playKeyPressed.
        getHelpUI().setVisible(!getHelpUI().isVisible());
        requestFocus();
    }

    /**
     * Hint
     */
    private void hint() {
        // Only asks the game; any board change it causes comes back as game events.
        getGame().hint();
    }

    /**
     * Initializes components
     */
    private void initComponents() {
        ButtonGroup group;
        // In a container with no layout manager, children added earlier are painted on top. The
        // overlays therefore go first, then the readouts and buttons, and the board, added last,
        // lies under all of them.
        add(getHelpUI());
        add(getPlayerUI());
        add(getRegisterUI());
        add(getScoreUIs());
        add(getPauseUI());
        add(getComponentTotal());
        add(getComponentLevel());
        add(getComponentBonus());
        add(getComponentBlocks());
        add(getComponentHint());
        add(getComponentVersion());
        add(getComponentCopy());
        add(getButtonExit());
        add(getButtonFullscreen());
        add(getButtonHelp());
        add(getButtonEasy());
        add(getButtonNormal());
        add(getButtonHard());
        add(getButtonSquare());
        add(getButtonHexagon());
        add(getButtonPlay());
        add(getButtonHint());
        add(getButtonSounds());
        add(getButtonMusic());
        add(getButtonAbout());
        // Each group makes its buttons mutually exclusive: shape in the first, difficulty in the
        // second.
        group = new ButtonGroup();
        group.add(getButtonSquare());
        group.add(getButtonHexagon());
        group = new ButtonGroup();
        group.add(getButtonEasy());
        group.add(getButtonNormal());
        group.add(getButtonHard());
        // Selection reflects Config; if Config holds a value that matches none of the constants,
        // no button in that group is selected.
        getButtonEasy().setSelected(Config.getGameDifficulty() == Game.EASY);
        getButtonNormal().setSelected(Config.getGameDifficulty() == Game.NORMAL);
        getButtonHard().setSelected(Config.getGameDifficulty() == Game.HARD);
        getButtonSquare().setSelected(Config.getGameType() == Game.SQUARE);
        getButtonHexagon().setSelected(Config.getGameType() == Game.HEXAGON);
        // These are inverted because a selected toggle means muted.
        getButtonSounds().setSelected(!Config.isSoundsOn());
        getButtonMusic().setSelected(!Config.isMusicOn());
        // An Applet host disables exit and fullscreen; they keep their disabled icons after a skin
        // change.
        if (getControler() instanceof Applet) {
            getButtonExit().setEnabled(false);
            getButtonFullscreen().setEnabled(false);
        }
        // The second BoardUI argument is 25 for an Applet host and 55 otherwise.
        setBoardUI(new BoardUI(getGame().getBoard(),
                                    (getControler() instanceof Applet) ? 25 : 55));
        add(getBoardUI());
        // The board must be set before updateSkin, which sets its bounds first.
        updateSkin();
        initListeners();
        requestFocus();
        // At startup the registration overlay opens when the program is unregistered and more than
        // 3 trials are used, showing the trial count.
        if (!Security.isRegistered() && Security.getTrials() > 3) {
            getRegisterUI().display(Security.getTrials());
        }
    }

    /**
     * Initializes listeners.
     */
    private void initListeners() {
        // Keys reach this listener only while the panel holds focus, which is why so many handlers
        // end with requestFocus.
        addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent aKeyEvent) {
                playKeyPressed(aKeyEvent);
            }
        });
        getButtonHelp().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                help();
            }
        });
        // The difficulty and shape buttons only write Config; start() reads it when the next game
        // begins.
        getButtonEasy().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                Config.setGameDifficulty(Game.EASY);
            }
        });
        getButtonNormal().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                Config.setGameDifficulty(Game.NORMAL);
            }
        });
        getButtonHard().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                Config.setGameDifficulty(Game.HARD);
            }
        });
        getButtonSquare().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                Config.setGameType(Game.SQUARE);
            }
        });
        getButtonHexagon().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                Config.setGameType(Game.HEXAGON);
            }
        });
        // If the game is paused, pause() resumes it and hides the overlay before start() begins a
        // new game.
        getButtonPlay().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                if (isPaused()) {
                    pause();
                }
                start();
                requestFocus();
            }
        });
        // hint() leaves the request to Game; the handler then returns focus to the panel.
        getButtonHint().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                hint();
                requestFocus();
            }
        });
        getButtonSounds().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                // The toggle's new selected state means muted, so Config receives its negation.
                Config.setSoundsOn(!getButtonSounds().isSelected());
                requestFocus();
            }
        });
        getButtonMusic().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                // Unlike sounds, music starts or stops right away to match the new setting.
                Config.setMusicOn(!getButtonMusic().isSelected());
                if (Config.isMusicOn()) {
                    Skin.playLoopMusic();
                } else {
                    Skin.playStopMusic();
                }
                requestFocus();
            }
        });
        getButtonAbout().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                getControler().displayURL(Security.getHomepage());
                requestFocus();
            }
        });
        // The pause overlay's exit button goes through pause(), which resumes a paused game and
        // hides the overlay.
        getPauseUI().getButtonExit().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                pause();
                requestFocus();
            }
        });
        getHelpUI().getButtonExit().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                getHelpUI().setVisible(false);
                requestFocus();
            }
        });
        getRegisterUI().getButtonApply().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                // Name and key are read exactly as typed from the registration overlay fields.
                String name = getRegisterUI().getTextName().getText();
                String key = getRegisterUI().getTextKey().getText();
                try {
                    // Exceptions are reported, and the result is then taken from isRegistered
                    // regardless of whether the test threw.
                    Security.testRegistration(name, key);
                } catch (Exception e) {
                    Errors.reportError(e);
                }
                if (Security.isRegistered()) {
                    getRegisterUI().setMessage(ResMgr.translate("REGISTERUI-THANKS"));
                    getRegisterUI().setVisible(false);
                    // Repaints the copy line so it switches to the registered text.
                    getComponentCopy().repaint();
                } else {
                    getRegisterUI().setMessage(ResMgr.translate("REGISTERUI-SORRY"));
                }
                requestFocus();
            }
        });
        getRegisterUI().getButtonExit().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                // The overlay closes only if the program is registered or trials remain; otherwise
                // it stays open with the end message.
                if (Security.isRegistered() || !Security.isOutOfTrials()) {
                    getRegisterUI().setVisible(false);
                    requestFocus();
                } else {
                    getRegisterUI().setMessage(ResMgr.translate("REGISTERUI-END"));
                }
            }
        });
        getRegisterUI().getButtonHelp().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                try {
                    // Failures while building or opening the registration URL are reported instead
                    // of being thrown.
                    getControler().displayURL(ResMgr.getRegisterURL().toString());
                } catch (Exception e) {
                    Errors.reportError(e);
                }
                requestFocus();
            }
        });
        getRegisterUI().getButtonWeb().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                getControler().displayURL(Security.getHomepage());
                requestFocus();
            }
        });
        getPlayerUI().getButtonApply().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent aActionEvent) {
                Skin.playSound("ClipButtonAction");
                String player;
                // An empty name falls back to the player stored in Config; the chosen name is then
                // recorded and saved back to Config for next time.
                if (getPlayerUI().getTextPlayer().getText().length() == 0) {
                    player = Config.getPlayer();
                } else {
                    player = getPlayerUI().getTextPlayer().getText();
                }
                updateScoreUIs(player);
                getPlayerUI().setVisible(false);
                Config.setPlayer(player);
                requestFocus();
            }
        });
    }

    /**
     * Checks if this game is paused.
     */
    public boolean isPaused() {
        // PAUSED is what pause() and resume key off; isPlaying counts every status other than
        // STOPPED, paused included.
        return getGame().getStatus() == Game.PAUSED;
    }

    /**
     * Checks if this game is playing.
     */
    public boolean isPlaying() {
        // True for every status other than STOPPED, paused included.
        return getGame().getStatus() != Game.STOPPED;
    }

    /**
     * Plays game music
     */
    private void musicPlay() {
        // Music starts only if enabled in Config, whereas musicStop stops it regardless.
        if (Config.isMusicOn()) {
            Skin.playLoopMusic();
        }
    }

    /**
     * Stops game music
     */
    private void musicStop() {
        Skin.playStopMusic();
    }

    /**
     * Next skin ...
     */
    protected void nextSkin() {
        // Steps forward and wraps: with 3 skin headers, skin 2 goes to 0 and skin 1 goes to 2.
        setSkin(Config.getSkin() == FrmMain.getSkinHeaders().length - 1
                                                                       ? 0
                                                                       : Config.getSkin() + 1);
    }

    /**
     * Draws background and more components.
     * 
     * @param aG
     */
    public void paint(Graphics aG) {
        // The skin background is drawn at the origin, and then only the children are painted over
        // it; the panel's own component painting is not invoked.
        aG.drawImage(Skin.getIcon("GameUIIcon").getImage(), 0, 0, null);
        super.paintChildren(aG);
    }

    /**
     * Pause the game ...
     * 
     */
    private void pause() {
        // Only PLAYING can be paused and only PAUSED resumed; in any other status the game is
        // left alone. The overlay then follows the status after the call, so it is hidden unless
        // the game ended up paused.
        if (isPaused()) {
            getGame().resume();
        } else if (getGame().getStatus() == Game.PLAYING) {
            getGame().pause();
        }
        if (isPaused()) {
            getPauseUI().setVisible(true);
        } else {
            getPauseUI().setVisible(false);
        }
    }

    /**
     * PlayKeyPressed detects special keys ...
     * 
     * @param aKeyEvent
     */
    final void playKeyPressed(KeyEvent aKeyEvent) {
        // Enter goes to the first visible overlay in the order help, player, scores, register,
        // pause. Player and register get their Apply clicked and pause gets its exit clicked,
        // while help and scores take no action.
        if (aKeyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            if (getHelpUI().isVisible()) {
                return;
            }
            if (getPlayerUI().isVisible()) {
                getPlayerUI().getButtonApply().doClick();
                return;
            }
            if (getScoreUIs().isVisible()) {
                return;
            }
            if (getRegisterUI().isVisible()) {
                getRegisterUI().getButtonApply().doClick();
                return;
            }
            if (getPauseUI().isVisible()) {
                getPauseUI().getButtonExit().doClick();
                return;
            }
        }
        // Escape uses the same order: help and register get their exit clicked, and the player,
        // scores and pause overlays take no action.
        if (aKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (getHelpUI().isVisible()) {
                getHelpUI().getButtonExit().doClick();
                return;
            }
            if (getPlayerUI().isVisible()) {
                return;
            }
            if (getScoreUIs().isVisible()) {
                return;
            }
            if (getRegisterUI().isVisible()) {
                getRegisterUI().getButtonExit().doClick();
                return;
            }
            if (getPauseUI().isVisible()) {
                return;
            }
        }
        // F1 opens help only when it is hidden; closing it is left to Escape or its exit button.
        if (aKeyEvent.getKeyCode() == KeyEvent.VK_F1 && !getHelpUI().isVisible()) {
            getButtonHelp().doClick();
            return;
        }
        // Space reaches pause() whichever overlay is visible, since only Enter and Escape return
        // early.
        if (aKeyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
            pause();
        }
    }

    /**
     * Previous skin ...
     */
    protected void prevSkin() {
        // Steps back and wraps: skin 0 goes to the last header index.
        setSkin(Config.getSkin() == 0 ? FrmMain.getSkinHeaders().length - 1
                                                                           : Config.getSkin() - 1);
    }

    /**
     * Registration ...
     * 
     */
    private void register() {
        // Pauses a running game first; pause() leaves a game that is not PLAYING unchanged.
        if (!isPaused()) {
            pause();
        }
        // The overlay gets the current trial count.
        getRegisterUI().display(Security.getTrials());
    }

    /**
     * Setter ...
     */
    private void setBlocks(int aValue) {
        // The field is a long compared with an int argument. paintImmediately repaints
        // synchronously, so the change shows even while the level-end loop is sleeping.
        if (ivBlocks != aValue) {
            ivBlocks = aValue;
            getComponentBlocks().paintImmediately(0, 0,
                    getComponentBlocks().getWidth(), getComponentBlocks().getHeight());
        }
    }

    /**
     * Setter ...
     */
    private void setBoardUI(BoardUI aBoardUI) {
        ivBoardUI = aBoardUI;
    }

    /**
     * Setter ...
     */
    private void setBonus(long aValue) {
        // Repaints the meter synchronously so each step of the level-end count-down is drawn.
        if (ivBonus != aValue) {
            ivBonus = aValue;
            getComponentBonus().paintImmediately(0, 0,
                    getComponentBonus().getWidth(), getComponentBonus().getHeight());
        }
    }

    /**
     * Setter ...
     */
    private void setControler(Controler aControler) {
        ivControler = aControler;
    }

    /**
     * Setter ...
     */
    private void setGame(Game aGame) {
        ivGame = aGame;
    }

    /**
     * Setter ...
     */
    private void setLevel(int aValue) {
        // Only a changed level triggers the repaint.
        if (ivLevel != aValue) {
            ivLevel = aValue;
            getComponentLevel().paintImmediately(0, 0,
                    getComponentLevel().getWidth(), getComponentLevel().getHeight());
        }
    }

    /**
     * Setter ...
     */
    private void setTotal(long aValue) {
        // Only a changed total triggers the repaint; during the level-end loop this happens on
        // each step.
        if (ivTotal != aValue) {
            ivTotal = aValue;
            getComponentTotal().paintImmediately(0, 0,
                    getComponentTotal().getWidth(), getComponentTotal().getHeight());
        }
    }

    /**
     * Setter ...
     */
    protected void setSkin(int aNumber) {
        // An index past the last header wraps to 0 before it is stored in Config.
        if (aNumber >= FrmMain.getSkinHeaders().length) {
            aNumber = 0;
        }
        Config.setSkin(aNumber);
        try {
            // A failed load is reported, and the layout is still refreshed from whatever the Skin
            // holds.
            Skin.loadSkin(FrmMain.getSkinHeaders()[Config.getSkin()].getFileName());
        } catch (Exception e) {
            Errors.reportError(e);
        }
        updateSkin();
    }

    /**
     * Start game ...
     * 
     */
    private void start() {
        // Requests garbage collection, then starts a game with the shape and difficulty stored in
        // Config.
        System.gc();
        getGame().start(Config.getGameType(), Config.getGameDifficulty());
        // The score table is hidden and the board is shown and reset, so a game can start straight
        // from the score screen.
        getScoreUIs().setVisible(false);
        getBoardUI().setVisible(true);
        getBoardUI().reset();
        if (getControler() instanceof Frame) {
            try {
                // A Frame host reloads the score table; load failures are ignored and the current
                // entries are kept.
                getScoreUIs().load();
            } catch (Exception e) {
                ;
            }
        }
        if (Config.isMusicOn()) {
            Skin.playLoopMusic();
        }
        // Both warning loops are stopped; the first score event restarts one if the bonus is low.
        Skin.playStopSound("ClipTime05");
        Skin.playStopSound("ClipTime20");
    }

    /**
     * Stop game ...
     * 
     */
    protected void stop() {
        // Sound stops before the game stops, and then the score table is shown over the board.
        musicStop();
        Skin.playStopSound("ClipTime05");
        Skin.playStopSound("ClipTime20");
        getGame().stop();
        getScoreUIs().setVisible(true);
    }

    /**
     * Update score UIs component...
     */
    private void updateScoreUIs(String aNickname) {
        // The entry uses the game's current type, difficulty and final total under the given name.
        ScoreUI score = new ScoreUI(aNickname, getGame().getType(), getGame().getDifficulty(),
                getGame().getScore().getTotal());
        try {
            // A failure while adding the entry is ignored, and the table is shown anyway.
            getScoreUIs().addScoreUI(score);
        } catch (Exception e) {
            ;
        }
        // The board is hidden and the score table shown; start() reverses this.
        getBoardUI().setVisible(false);
        getScoreUIs().setVisible(true);
        if (getControler() instanceof Frame) {
            try {
                // Only a Frame host saves the table, and save failures are ignored.
                getScoreUIs().save();
            } catch (Exception e) {
                ;
            }
        }
    }

    /**
     * Update Skin ...
     */
    protected void updateSkin() {
        // Every child gets its bounds and icons from Skin keys, so the board must already exist.
        getBoardUI().setBounds(Skin.getBounds("GameUIBoard"));
        getButtonExit().setBounds(Skin.getBounds("GameUIExit"));
        getButtonExit().setIcon(Skin.getIcon("GameUIExitIcon"));
        getButtonExit().setPressedIcon(Skin.getIcon("GameUIExitPressedIcon"));
        getButtonExit().setRolloverIcon(Skin.getIcon("GameUIExitRolloverIcon"));
        getButtonExit().setDisabledIcon(Skin.getIcon("GameUIExitDisabledIcon"));
        getButtonFullscreen().setBounds(Skin.getBounds("GameUIFullscreen"));
        getButtonFullscreen().setIcon(Skin.getIcon("GameUIFullscreenIcon"));
        getButtonFullscreen().setPressedIcon(
                Skin.getIcon("GameUIFullscreenPressedIcon"));
        getButtonFullscreen().setRolloverIcon(
                Skin.getIcon("GameUIFullscreenRolloverIcon"));
        getButtonFullscreen().setSelectedIcon(
                Skin.getIcon("GameUIFullscreenSelectedIcon"));
        getButtonFullscreen().setRolloverSelectedIcon(
                Skin.getIcon("GameUIFullscreenRolloverSelectedIcon"));
        getButtonHelp().setBounds(Skin.getBounds("GameUIHelp"));
        getButtonHelp().setIcon(Skin.getIcon("GameUIHelpIcon"));
        getButtonHelp().setPressedIcon(Skin.getIcon("GameUIHelpPressedIcon"));
        getButtonHelp().setRolloverIcon(Skin.getIcon("GameUIHelpRolloverIcon"));
        getButtonEasy().setBounds(Skin.getBounds("GameUIEasy"));
        getButtonEasy().setIcon(Skin.getIcon("GameUIEasyIcon"));
        getButtonEasy().setPressedIcon(Skin.getIcon("GameUIEasyPressedIcon"));
        getButtonEasy().setRolloverIcon(Skin.getIcon("GameUIEasyRolloverIcon"));
        // Difficulty and shape toggles reuse their pressed icon as the selected icon, so the
        // chosen option looks held down.
        getButtonEasy().setSelectedIcon(Skin.getIcon("GameUIEasyPressedIcon"));
        getButtonEasy().setRolloverSelectedIcon(Skin.getIcon("GameUIEasyPressedIcon"));
        getButtonNormal().setBounds(Skin.getBounds("GameUINormal"));
        getButtonNormal().setIcon(Skin.getIcon("GameUINormalIcon"));
        getButtonNormal().setPressedIcon(Skin.getIcon("GameUINormalPressedIcon"));
        getButtonNormal().setRolloverIcon(Skin.getIcon("GameUINormalRolloverIcon"));
        getButtonNormal().setSelectedIcon(Skin.getIcon("GameUINormalPressedIcon"));
        getButtonNormal()
                .setRolloverSelectedIcon(Skin.getIcon("GameUINormalPressedIcon"));
        getButtonHard().setBounds(Skin.getBounds("GameUIHard"));
        getButtonHard().setIcon(Skin.getIcon("GameUIHardIcon"));
        getButtonHard().setPressedIcon(Skin.getIcon("GameUIHardPressedIcon"));
        getButtonHard().setRolloverIcon(Skin.getIcon("GameUIHardRolloverIcon"));
        getButtonHard().setSelectedIcon(Skin.getIcon("GameUIHardPressedIcon"));
        getButtonHard().setRolloverSelectedIcon(Skin.getIcon("GameUIHardPressedIcon"));
        getButtonSquare().setBounds(Skin.getBounds("GameUISquare"));
        getButtonSquare().setIcon(Skin.getIcon("GameUISquareIcon"));
        getButtonSquare().setPressedIcon(Skin.getIcon("GameUISquarePressedIcon"));
        getButtonSquare().setRolloverIcon(Skin.getIcon("GameUISquareRolloverIcon"));
        getButtonSquare().setSelectedIcon(Skin.getIcon("GameUISquarePressedIcon"));
        getButtonSquare().setRolloverSelectedIcon(
                Skin.getIcon("GameUISquarePressedIcon"));
        getButtonHexagon().setBounds(Skin.getBounds("GameUIHexagon"));
        getButtonHexagon().setIcon(Skin.getIcon("GameUIHexagonIcon"));
        getButtonHexagon().setPressedIcon(Skin.getIcon("GameUIHexagonPressedIcon"));
        getButtonHexagon().setRolloverIcon(Skin.getIcon("GameUIHexagonRolloverIcon"));
        getButtonHexagon().setSelectedIcon(Skin.getIcon("GameUIHexagonPressedIcon"));
        getButtonHexagon().setRolloverSelectedIcon(
                Skin.getIcon("GameUIHexagonPressedIcon"));
        getButtonPlay().setBounds(Skin.getBounds("GameUIPlay"));
        getButtonPlay().setIcon(Skin.getIcon("GameUIPlayIcon"));
        getButtonPlay().setPressedIcon(Skin.getIcon("GameUIPlayPressedIcon"));
        getButtonPlay().setRolloverIcon(Skin.getIcon("GameUIPlayRolloverIcon"));
        getButtonHint().setBounds(Skin.getBounds("GameUIHint"));
        getButtonHint().setIcon(Skin.getIcon("GameUIHintIcon"));
        getButtonHint().setPressedIcon(Skin.getIcon("GameUIHintPressedIcon"));
        getButtonHint().setRolloverIcon(Skin.getIcon("GameUIHintRolloverIcon"));
        getButtonSounds().setBounds(Skin.getBounds("GameUISounds"));
        getButtonSounds().setIcon(Skin.getIcon("GameUISoundsIcon"));
        getButtonSounds().setPressedIcon(Skin.getIcon("GameUISoundsPressedIcon"));
        getButtonSounds().setRolloverIcon(Skin.getIcon("GameUISoundsRolloverIcon"));
        // Sounds and music have their own selected icons for the muted state.
        getButtonSounds().setSelectedIcon(Skin.getIcon("GameUISoundsSelectedIcon"));
        getButtonSounds().setRolloverSelectedIcon(
                Skin.getIcon("GameUISoundsRolloverSelectedIcon"));
        getButtonMusic().setBounds(Skin.getBounds("GameUIMusic"));
        getButtonMusic().setIcon(Skin.getIcon("GameUIMusicIcon"));
        getButtonMusic().setPressedIcon(Skin.getIcon("GameUIMusicPressedIcon"));
        getButtonMusic().setRolloverIcon(Skin.getIcon("GameUIMusicRolloverIcon"));
        getButtonMusic().setSelectedIcon(Skin.getIcon("GameUIMusicSelectedIcon"));
        getButtonMusic().setRolloverSelectedIcon(
                Skin.getIcon("GameUIMusicRolloverSelectedIcon"));
        getButtonAbout().setBounds(Skin.getBounds("GameUIAbout"));
        getButtonAbout().setIcon(Skin.getIcon("GameUIAboutIcon"));
        getButtonAbout().setPressedIcon(Skin.getIcon("GameUIAboutPressedIcon"));
        getButtonAbout().setRolloverIcon(Skin.getIcon("GameUIAboutRolloverIcon"));
        getComponentTotal().setBounds(Skin.getBounds("GameUIComponentTotal"));
        getComponentLevel().setBounds(Skin.getBounds("GameUIComponentLevel"));
        getComponentBonus().setBounds(Skin.getBounds("GameUIMeter"));
        getComponentBlocks().setBounds(Skin.getBounds("GameUIComponentBlocks"));
        getComponentHint().setBounds(Skin.getBounds("GameUIComponentHint"));
        getComponentVersion().setBounds(Skin.getBounds("GameUIComponentVersion"));
        getComponentCopy().setBounds(Skin.getBounds("GameUIComponentCopy"));
        // The overlays restyle themselves, and one repaint of the panel redraws the new background
        // and children.
        getHelpUI().updateSkin();
        getPlayerUI().updateSkin();
        getScoreUIs().updateSkin();
        getRegisterUI().updateSkin();
        getPauseUI().updateSkin();
        repaint();
    }
}
