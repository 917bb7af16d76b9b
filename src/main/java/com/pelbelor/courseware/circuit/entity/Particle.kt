/*
 * A pulsing charge marker. Its radius grows by one on each renew call up to maxRadius, then
 * shrinks to zero. It then rests for maxRelaxCount calls and starts growing again from zero.
 */
package com.pelbelor.courseware.circuit.entity

class Particle(var x: Int, var y: Int, var positive: Boolean, private val maxRadius: Float = 10f, private val maxRelaxCount: Int = 10) {
     var orientation:Int = 0
     var radius = 0f
     var relaxCount = 0

     init {
          // random() is in [0,1). The same value picks the direction (0 only at exactly 0.5) and a
          // starting radius below maxRadius.
          val ceil = Math.random()
          orientation = if (ceil>0.5){
               1
          }else if(ceil<0.5) {
               -1
          }else{
               0
          }
          radius = (ceil * maxRadius).toFloat()
     }

     fun renew():Boolean{
          if(orientation > 0){
               radius += 1
          }else if(orientation < 0){
               radius += -1
          }else {
               relaxCount += 1
          }
          if(orientation == 0 && relaxCount >= maxRelaxCount){
               orientation = 1
               relaxCount = 0
               radius = 0f
          }
          if(radius > maxRadius){
               orientation = -1
               radius = maxRadius
          }
          if(radius < 0){
               orientation = 0
               radius = 0f
               relaxCount = 0
          }
          // True while growing or shrinking; the call that brings the radius back to rest returns
          // false.
          return orientation!=0
     }
}
