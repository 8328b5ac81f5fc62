package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

/**
 * Animates a sprite on its own thread and reports completion to Navigator once the loop count is
 * reached.
 */
public final class AnimatedSprite extends Component implements Runnable
{
    private Sprite sprite;
    private long duration;
    private int completedLoops;
    /**
     * running and loops are static, so all instances share them; starting a second animation
     * changes the first one's loop count and stop flag.
     */
    private static boolean running;
    private static int loops;

    /**
     * Sets the sprite to animate.
     *
     * @param sprite    Sprite to animate.
     * @param duration  Number of milliseconds for the animation to run.
     * @param loopCount Number of times to loop the animation.
     */
    public final void startAnimation(Sprite sprite, long duration, int loopCount)
    {
        this.duration = duration;
        loops = loopCount;
        this.sprite = sprite;
        reset();
    }

    public final void startThread()
    {
        running = true;
        new Thread(this).start();
    }

    public final void run()
    {
        while (running)
        {
            try
            {
                // The sleep is the per-frame delay: for example 3000 ms over 3 loops of 10 frames
                // gives 100 ms. loops or a sequence length of zero causes division by zero.
                Thread.sleep(duration / (loops * sprite.getFrameSequenceLength()));
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }

            repaint();

            // Frames only advance while the component is active; repaint still happens every tick.
            if (shown)
            {
                if (sprite.getFrame() < (sprite.getFrameSequenceLength() - 1))
                {
                    sprite.nextFrame();
                }
                else
                {
                    // The animation restarts until it has run loops times.
                    if (++completedLoops < loops)
                    {
                        sprite.setFrame(0);
                    }
                    else
                    {
                        // Completion is signalled once, when the last loop is complete.
                        if (completedLoops == loops)
                        {
                            // Signal that we are done.
                            running = false;
                            Navigator.openHome();
                        }
                    }
                }
            }
        }
    }

    public final void paintContent(Graphics g, WidgetRenderer renderer, int width, int height, boolean focus)
    {
        if (sprite != null)
        {
            g.setColor(Theme.highlightColor);
            g.fillRect(0, 0, width, height);

            // Position sprite on the center of width and height.
            sprite.setPosition(width / 2 - (sprite.getWidth() / 2),
                    height / 2 - (sprite.getHeight() / 2));

            sprite.paint(g);
        }
    }

    public final int[] computePreferredSize(WidgetRenderer renderer, int width, int height)
    {
        // Size cannot be computed before startAnimation has supplied a sprite.
        if (sprite == null)
        {
            throw new IllegalStateException();
        }

        return new int[] {sprite.getWidth(), sprite.getHeight()};
    }
}
