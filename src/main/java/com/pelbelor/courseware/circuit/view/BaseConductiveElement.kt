/*
 * Shares charge between touching conductors and the glass and rubber rods that overlap them. After
 * the inherited friction check, checkToTransferCharge grows a union region over every conductor
 * linked to this one. It then totals the net charge of those conductors and of the rod particles
 * inside the region, and either clears it all when the total is zero or hands it to
 * distributeCharge. The tem fields and unionRegion are scratch state, filled and cleared within
 * that one call.
 */
package com.pelbelor.courseware.circuit.view

import android.graphics.Region
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.circuit.entity.Particle
import com.pelbelor.courseware.entity.Presentation
import kotlin.math.abs
import kotlin.math.ceil

/**
 * 导电体（负责电荷运动）
 */
open class BaseConductiveElement(shape: Presentation.Slide.Shape, params: FrameLayout.LayoutParams,
                                 slideViews: List<View>?, coursewareSlideView: CoursewareSlideView)
    : BaseTriboelectrification(shape, params, slideViews, coursewareSlideView) {
    /**
     * Conductors reached during a pass, each added once, with this element always first.
     */
    val temConductiveElements = mutableListOf<BaseConductiveElement>()
    /**
     * Signed sum of conductor particles: positive ones count up, negative ones count down.
     */
    var temConductiveChargecount = 0
    /**
     * Each glass rod mapped only to its particles that lie inside unionRegion.
     */
    val temGlassrods = mutableMapOf<PhGlassrod,MutableList<Particle>>()
    val temRubberrods = mutableMapOf<PhRubberrod,MutableList<Particle>>()
    var unionRegion = Region()

    /**
     * needClearnRods lose their collected particles, needDistributiveRods keep a share, and
     * chargeCount is the absolute net charge left behind with the sign residualPositive.
     */
    private fun distributeCharge(chargeCount:Int,needClearnRods:MutableMap<out BaseDielectricRod,MutableList<Particle>>
                                 ,needDistributiveRods:MutableMap<out BaseDielectricRod,MutableList<Particle>>,residualPositive:Boolean){
        var needChargeCount = chargeCount
        //疏散导体上的电荷
        for(entry in needClearnRods.entries){
            entry.key.deleteParticle(entry.value)
        }

        for(conductiveElement in temConductiveElements){
            // A conductor's sign is read from its first particle, so a conductor holding the
            // opposite sign is emptied.
            if(conductiveElement.particles.size>0 && conductiveElement.particles[0].positive!=residualPositive){
                conductiveElement.deleteParticle(conductiveElement.particles)
            }
        }

        //转移后平分电荷
        var isFinalLoop = true
        // A rod holding no more than an even share keeps all its particles and drops out, and the
        // loop repeats with the smaller remainder until a pass removes none. Example: need 10,
        // rods of 2 and 8, one conductor: share 3.33 drops the 2-rod, leaving 8; share 4 then
        // keeps the 8-rod.
        while (needDistributiveRods.isNotEmpty() && isFinalLoop){
            isFinalLoop = false
            val shareCount = needChargeCount/(needDistributiveRods.size +temConductiveElements.size).toDouble()
            val iterator = needDistributiveRods.entries.iterator()
            while (iterator.hasNext()){
                val distributiveRod = iterator.next().value
                if(distributiveRod.size<=shareCount){
                    needChargeCount -= distributiveRod.size
                    iterator.remove()
                    isFinalLoop = true
                }
            }
        }

        val distributiveCount = (needDistributiveRods.size + temConductiveElements.size).toDouble()
        if(distributiveCount <=0)return
        // Continuing the example, ceil(8/2)=4, so the rod keeps its first 4 particles and the
        // conductor is set to 4, giving 2+4+4=10. Each remaining rod holds more than the share, so
        // the subList start stays in range.
        val shareCount = ceil(needChargeCount/distributiveCount)

        for(needDistributiveRod in needDistributiveRods.entries){
            needDistributiveRod.key.deleteParticle(needDistributiveRod.value.subList(shareCount.toInt(),needDistributiveRod.value.size))
            needChargeCount -= shareCount.toInt()
        }
        // Conductors are filled or trimmed in order. Once the remainder is at or below the share,
        // the current conductor takes exactly the remainder and later ones are emptied.
        for(conductiveElement in temConductiveElements ){
            if(needChargeCount<=0){
                conductiveElement.deleteParticle(conductiveElement.particles)
            }else if(needChargeCount<=shareCount){
                if(conductiveElement.particles.size>needChargeCount){
                    conductiveElement.deleteParticle(conductiveElement.particles.subList(needChargeCount,conductiveElement.particles.size))
                }else{
                    conductiveElement.createParticle(conductiveElement.getBaseRegion(),residualPositive,needChargeCount-conductiveElement.particles.size,true)
                }
                needChargeCount = 0
            }else{
                //导体均分电荷
                if(conductiveElement.particles.size>shareCount){
                    conductiveElement.deleteParticle(conductiveElement.particles.subList(shareCount.toInt(),conductiveElement.particles.size))
                }else{
                    conductiveElement.createParticle(conductiveElement.getBaseRegion(),residualPositive,shareCount.toInt()-conductiveElement.particles.size,true)
                }
                needChargeCount -= shareCount.toInt()
            }
        }
    }

    /**
     * Depth-first search: a conductor whose region meets the growing union is added, its signed
     * count totalled and its region merged in. The scan then recurses on the enlarged region, so
     * conductors linked only through others are reached too.
     */
    private fun getConnectedConductiveElements(absoluteRegion: Region){
        for(conductiveElement in conductiveElements){
            if(conductiveElement in temConductiveElements)continue
            if(!conductiveElement.getIntersectRegion(absoluteRegion).isEmpty){
                temConductiveElements.remove(conductiveElement)
                temConductiveElements.add(conductiveElement)
                val particleCount = conductiveElement.particles.size
                if(particleCount > 0){
                    temConductiveChargecount = if(conductiveElement.particles[0].positive){
                        temConductiveChargecount+particleCount
                    }else{
                        temConductiveChargecount-particleCount
                    }
                }
                absoluteRegion.op(conductiveElement.getAbsoluteRegion(),Region.Op.UNION)
                getConnectedConductiveElements(absoluteRegion)
            }
        }
    }

    override fun checkFriction() {
        super.checkFriction()
        checkToTransferCharge()
    }

    /**
     * 更新电荷分布
     */
    fun checkToTransferCharge(){
        // Resets the scratch state and seeds the union with this element's own region and charge.
        temConductiveElements.clear()
        temConductiveChargecount = 0
        unionRegion.set(getAbsoluteRegion())
        temConductiveElements.add(this)
        val particleCount = particles.size
        if(particleCount > 0){
            temConductiveChargecount = if(particles[0].positive){
                temConductiveChargecount+particleCount
            }else{
                temConductiveChargecount-particleCount
            }
        }
        getConnectedConductiveElements(unionRegion)
        temGlassrods.clear()
        temRubberrods.clear()
        var tempGlassCount = 0
        var tempRubberCount = 0
        for(dielectricRod in dielectricRods){
            val intersectRegion = dielectricRod.getIntersectRegion(unionRegion)
            // Hanging rods with no overlap are skipped. Other rods keep only particles whose
            // coordinates, multiplied by the rod shape's ScaleRatio, fall inside the overlap.
            if(intersectRegion.isEmpty&&dielectricRod.isHangingUp())continue
            val residualParticles = dielectricRod.particles.filter {
                 intersectRegion.contains((it.x*dielectricRod.shape.shapeStyle.ScaleRatio).toInt(),(it.y*dielectricRod.shape.shapeStyle.ScaleRatio).toInt())
            }
            if(residualParticles.isNullOrEmpty())continue

            if(dielectricRod is PhGlassrod){
                tempGlassCount += residualParticles.size
                temGlassrods[dielectricRod] = residualParticles.toMutableList()
            }else{
                tempRubberCount += residualParticles.size
                temRubberrods[dielectricRod as PhRubberrod] = residualParticles.toMutableList()
            }
        }
        //正电荷为正，负电荷为负
        val particleChargeCount = tempGlassCount-tempRubberCount+temConductiveChargecount
        if(particleChargeCount == 0){
             for (conductiveElement in temConductiveElements){
                conductiveElement.deleteParticle(conductiveElement.particles)
            }
            for(entry in temGlassrods.entries){
                entry.key.deleteParticle(entry.value)
            }
            for(entry in temRubberrods.entries){
                entry.key.deleteParticle(entry.value)
            }
        }else if(particleChargeCount > 0){
            //正电荷剩余、玻璃棒电荷转移
            distributeCharge(abs(particleChargeCount),temRubberrods,temGlassrods,true)
        }else if(particleChargeCount < 0){
            distributeCharge(abs(particleChargeCount),temGlassrods,temRubberrods,false)
        }

        unionRegion.setEmpty()
        temConductiveElements.clear()
        temGlassrods.clear()
        temRubberrods.clear()
    }
}
