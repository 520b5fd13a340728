// Stand-in for Create: Radars' IRadar: a radar block entity.
package com.happysg.radar.block.radar.behavior;

public interface IRadar {
    boolean isRunning();

    boolean isRwrEmitting();
}
