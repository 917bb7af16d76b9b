/*
 * Tracks the average position and the net sign of a set of charged particles. Each public add or
 * delete call updates running sums and counts through a private helper, then calls setPointValue
 * once, so point matches the counts after every public call. initFocusPoint zeroes everything and
 * rebuilds from a collection.
 */
package com.pelbelor.courseware.circuit.entity

import android.graphics.PointF

class FocusPoint {
     /**
      * Net charge: each positive particle adds one and each negative particle subtracts one.
      */
     var chargeCount = 0
     var allChargeCount = 0
     var sumOfX = 0
     var sumOfY = 0
     val point = PointF()

     private fun _addParticle(particle: Particle) {
          allChargeCount++
          if (particle.positive) {
               chargeCount++
          } else {
               chargeCount--
          }
          sumOfX += particle.x
          sumOfY += particle.y
     }

     private fun _deleteParticle(particle: Particle) {
          // Returns at zero so the counts never go negative; a call stopped here leaves the sums
          // untouched as well.
          if (allChargeCount <= 0) return

          allChargeCount--

          if (particle.positive) {
               chargeCount--
          } else {
               chargeCount++
          }
          sumOfX -= particle.x
          sumOfY -= particle.y
     }

     private fun setPointValue() {
          if(allChargeCount == 0){
               point[0F] = 0F
          }else{
               // Integer division truncates before the conversion, so particles at x 3 and 4 give
               // sumOfX 7, count 2 and x 3.0. point[a] = b calls PointF.set(a, b).
               point[(sumOfX / allChargeCount).toFloat()] = (sumOfY / allChargeCount).toFloat()
          }
     }

     fun addParticle(particle: Particle) {
          _addParticle(particle)
          setPointValue()
     }

     fun deleteParticle(particle: Particle) {
          _deleteParticle(particle)
          setPointValue()
     }

     fun initFocusPoint(collection: Collection<Particle>) {
          chargeCount = 0
          allChargeCount = 0
          sumOfX = 0
          sumOfY = 0
          point[0F] = 0F
          for (particle in collection) {
               _addParticle(particle)
          }
          setPointValue()
     }

     fun addParticle(particles: Collection<Particle>) {
          for (particle in particles){
               _addParticle(particle)
          }
          setPointValue()
     }

     fun deleteParticle(particles: Collection<Particle>){
          for (particle in particles){
               _deleteParticle(particle)
          }
          setPointValue()
     }
}
