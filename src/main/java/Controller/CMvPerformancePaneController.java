/*
 * Drives an area chart of firmware performance percentages, with one series per card whose name
 * matches a case-insensitive pattern. initialize fixes the x axis to a 60-unit window.
 * startMonitoring registers the matching cards once, turns on their firmware monitoring and
 * restarts a repeating 3-second Timeline. Each tick appends one point per card and slides the
 * window forward. m_oArrayCardID and m_oArraySeries are parallel lists read together on every
 * tick, and stopMonitoring only clears the flag the ticks check.
 */
package Controller;

import Model.CMvCardConfigModel;
import Model.CMvModel;

import Util.CMvID;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.chart.AreaChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Tooltip;
import javafx.util.Duration;

/**
 * FXML Controller class
 *
 */
public class CMvPerformancePaneController implements Initializable {
	@FXML
    private AreaChart<Number, Number> m_oPerformanceChart;
	
	/**
	 * Tick period, which is also the x step between points and the amount the axis window slides.
	 */
	public static final int m_kRefreshDelayInSec = 3;
	/**
	 * x value for the next point; it grows by 3 on each active tick.
	 */
	int m_iTimeInSec = 0;
	
	/**
	 * Same index as m_oArrayCardID for the same card.
	 */
	ArrayList<XYChart.Series> m_oArraySeries = new ArrayList<>();
	ArrayList<CMvID> m_oArrayCardID = new ArrayList<>();
	/**
	 * Makes card registration happen on the first startMonitoring call only.
	 */
	boolean m_bIntialized = false;
	Timeline m_oUpdateChartTimer;
	boolean m_bEnableUpdating;
	
	private void addCard(CMvID in_oCardID) {
		String strCardName = CMvCardConfigModel.GetName(in_oCardID);
		// Cards whose names do not match get no series and no monitoring.
		if (strCardName.matches("(?i).*mio2+.*")) {
			m_oArrayCardID.add(in_oCardID);
			XYChart.Series oSeries = new XYChart.Series();
			oSeries.setName(strCardName);
			m_oArraySeries.add(oSeries);
			m_oPerformanceChart.getData().addAll(oSeries);

			CMvCardConfigModel.EnableFirmwarePerformanceMonitoring(in_oCardID, true);
		}
	}
	
	public void startMonitoring() {
		if (!m_bIntialized) {
			for (int i = 0; i < CMvModel.getInstance().getCount(); i++) {
				addCard(CMvModel.getInstance().getID(i));
			}
			m_bIntialized = true;
		}
		
		m_bEnableUpdating = true;
		
		// Only one refresh timer may run at a time
		if (m_oUpdateChartTimer != null) {
			// The previous timeline is stopped before being replaced, so repeated starts never
			// stack timers.
			m_oUpdateChartTimer.stop();
		}
		
		m_oUpdateChartTimer = new Timeline(new KeyFrame(Duration.seconds(m_kRefreshDelayInSec), new EventHandler<ActionEvent>() {
        
			@Override
			public void handle(ActionEvent event) {
				
				// With no matching card, time and axis stay frozen.
				if (m_oArrayCardID.isEmpty())
				{
					return;
				}

				if (m_bEnableUpdating) {
					
					Iterator<CMvID> oCardIdIterator = m_oArrayCardID.iterator();
					Iterator<XYChart.Series> oSeriesIterator = m_oArraySeries.iterator();
					
					while (oCardIdIterator.hasNext() && oSeriesIterator.hasNext()) {
						CMvID oCardID = oCardIdIterator.next();
						XYChart.Series oSeries = oSeriesIterator.next();

						int iPerformanceValue = CMvCardConfigModel.GetFirmwarePerformance(oCardID);
						
						// Negative readings add no point, but time and the axis still advance.
						if (iPerformanceValue >= 0) 
						{
							final XYChart.Data<Number, Number> oData = new XYChart.Data(m_iTimeInSec, iPerformanceValue);
							oSeries.getData().add(oData);
							
							// Perform small hack to install tooltip on the node created from the data
							Tooltip.install(oData.getNode(), new Tooltip(Integer.toString(iPerformanceValue) + "%"));
							
							// Past 60 each new point drops the oldest, so a series keeps 21 points
							// when every reading succeeds.
							if (m_iTimeInSec > 60) {
								oSeries.getData().remove(0);
							}
						}
					}
					
					// update the x axis range
					NumberAxis oXAxis = (NumberAxis)m_oPerformanceChart.getXAxis();
					// After the tick that adds the point at t, the window spans t − 60 to t; the
					// first tick turns −63..−3 into −60..0.
					oXAxis.setLowerBound(oXAxis.getLowerBound() + m_kRefreshDelayInSec);
					oXAxis.setUpperBound(oXAxis.getUpperBound() +m_kRefreshDelayInSec);
					
					m_iTimeInSec += m_kRefreshDelayInSec;
				}
            }
        }, new KeyValue[0]));
        m_oUpdateChartTimer.setCycleCount(Animation.INDEFINITE);
        m_oUpdateChartTimer.play();
		
	}
	
	/**
	 * The timeline keeps firing, but ticks do nothing and time stops until startMonitoring runs
	 * again.
	 */
	public void stopMonitoring() {
		m_bEnableUpdating = false;
	}
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        m_oPerformanceChart.setAnimated(false);
        // A fixed 60-unit window ending at −3, so the first tick's point at 0 appears once the
        // window shifts to −60..0.
        m_oPerformanceChart.getXAxis().setAutoRanging(false);
        ((NumberAxis)m_oPerformanceChart.getXAxis()).setLowerBound(-63);
        ((NumberAxis)m_oPerformanceChart.getXAxis()).setUpperBound(-3);
        ((NumberAxis)m_oPerformanceChart.getXAxis()).setTickLabelsVisible (false);
        ((NumberAxis)m_oPerformanceChart.getXAxis()).setTickUnit(10);
        ((NumberAxis)m_oPerformanceChart.getXAxis()).setForceZeroInRange(true);
        ((NumberAxis)m_oPerformanceChart.getXAxis()).setMinorTickCount (10);
        
        m_oPerformanceChart.getYAxis().setAutoRanging(true);
        ((NumberAxis) m_oPerformanceChart.getYAxis()).setLowerBound(0);
        ((NumberAxis) m_oPerformanceChart.getYAxis()).setUpperBound(100);
        ((NumberAxis)m_oPerformanceChart.getYAxis()).setTickUnit(10);

    }    
    
}
