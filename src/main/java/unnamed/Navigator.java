/*
 * Splash screen. The constructor hides the title, loads texts and menus, adds an animated sprite
 * when /splash.png loads, and shows itself; key and pointer input are ignored. openHome builds the
 * MainMenu.
 */
package unnamed;

import com.drareto.ui.CSMIDlet;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Navigator extends ItemList {
	
	public Navigator(){

			setTitleHidden(true);
                        Image splashImage = null;
                        try {
                            // A failed load is swallowed, leaving no splash item.
                            splashImage=Image.createImage("/splash.png");
                        }
                        catch (Exception ex) {
                              
                            }
			TextLoader.getInstance(CSMIDlet.LANG).loadAppName();
			TextLoader.instance.loadMenus();
				paddingDisabled = true;
				
                                if(splashImage!=null) {
                                    // Frame width is the image width divided by the frame count; a
                                    // 240-pixel strip with 4 frames gives 60-pixel frames.
                                    Sprite splashSprite = new Sprite(splashImage,splashImage.getWidth()/(CSMIDlet.SPLASH_FRAMES_COUNT),splashImage.getHeight());
                                    AnimatedSprite animatedSplash = new AnimatedSprite();
				animatedSplash.startAnimation(splashSprite, 3000L, 2);
				addItem(animatedSplash);
				animatedSplash.startThread();
                                }
				show();
	}

	public final void handleNavigation(int keyCode) {
	}

	public final void onPointerPressed(int x, int y) {
	}

	 public static void openHome() {
             new MainMenu();
	}
}
