/*
 * Stand-in for the cocos2d-x engine's activity, which is not served here: it shows the GL view
 * that the subclass creates and runs no renderer and no native code.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The GL view becomes the content root with no renderer, unlike cocos2d-x, which wraps it
        // in a layout and sets a renderer.
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
