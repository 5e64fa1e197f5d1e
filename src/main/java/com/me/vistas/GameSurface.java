/*
 * An image actor that shows a texture and is placed at the given stage position when built.
 */
package com.me.vistas;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * An actor that shows its texture at the given position.
 */
public class GameSurface extends Image
{
	public GameSurface(Texture texture, float x, float y)
	{
		super(texture);
		setPosition(x, y);
	}
}
