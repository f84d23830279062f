/*
 * A TimerTask that repaints its GameUtils canvas every time the timer runs it.
 */
package com.dortavex.CircketFever2014;

import java.util.TimerTask;

//A simple TimerTask
final class RepaintTask extends TimerTask
{
    private GameUtils canvas;
    
    public RepaintTask(GameUtils canvas)
    {
        super();
        this.canvas = canvas;
    }
    
    public void run()
    {
        canvas.repaint();
    }
}
