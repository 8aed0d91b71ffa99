/*
 * Plots the read and write transfer speeds of the node selected in the main view as a rolling area
 * chart of about one minute, with labels for the last, minimum, maximum and average of each.
 * startMonitoring starts a one-second timeline whose ticks each run _UpdateChart. That method
 * follows the current selection, switches node through _ChangeNode (which clears the chart), and
 * then, if a node is set and updates are enabled, reads the model's timings, refreshes the labels
 * and appends one point per series. The x axis is shifted by one unit per point so its window
 * stays on the latest samples. initialize configures the axes and attaches both series before any
 * tick can run.
 */
package Controller;

import Application.CMvApplication;

import Controller.Item.CMvHostNodeController;
import Controller.Item.CMvItemController;
import Controller.Item.CMvLinkNodeController;
import Controller.Item.CMvNodeController;

import Model.CMvNodeModel;

import Util.CMvID;
import Util.CMvTransferTimings;

import java.net.URL;
import java.util.ResourceBundle;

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
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.util.Duration;

public class CMvTransferTimingsPaneController implements  Initializable
{
	@FXML
	private AreaChart<Number, Number> m_oTransferTimingsChart;
	@FXML
	private Label m_oAvgReadSpeedLabel;
	@FXML
	private Label m_oAvgWriteSpeedLabel;
	@FXML
	private Label m_oLastReadSpeedLabel;
	@FXML
	private Label m_oLastWriteSpeedLabel;
	@FXML
	private Label m_oMaxReadSpeedLabel;
	@FXML
	private Label m_oMaxWriteSpeedLabel;
	@FXML
	private Label m_oMinReadSpeedLabel;
	@FXML
	private Label m_oMinWriteSpeedLabel;
	
	/**
	 * Period of the chart timer, and also the step by which m_dTimeInSec and both axis bounds
	 * advance per sample, so one x unit equals one tick.
	 */
	public static final double m_kRefreshDelayInSec = 1.0;
	/**
	 * X value given to the next sample; it restarts at 0 on each reset so a new node's plot begins
	 * at the right edge of a fresh window.
	 */
	double m_dTimeInSec = 0.0;
	
	XYChart.Series m_oReadSpeedSeries = new XYChart.Series();
	XYChart.Series m_oWriteSpeedSeries = new XYChart.Series();
	Timeline m_oUpdateChartTimer;
	
	/**
	 * Node whose timings are plotted; while null, no samples are taken.
	 */
	CMvID m_oNodeID = null;
	
	/**
	 * Only gates sampling: the timer keeps running while this is false, so selection changes are
	 * still followed.
	 */
	boolean m_bEnableUpdate = true;
	
	private void _ChangeNode(CMvID in_oNewNodeID)
	{
		// Chart data is cleared before the new node is stored, so points from two nodes never
		// share a series.
		_resetChart();
		
		m_oNodeID = in_oNewNodeID;
		if (in_oNewNodeID != null)
		{
			m_oTransferTimingsChart.setTitle(CMvNodeModel.GetName(in_oNewNodeID));
		}
		else
			m_oTransferTimingsChart.setTitle("Select node.");
	}
	
	synchronized private void _resetChart()
	{
		m_dTimeInSec = 0.0;
		
		m_oReadSpeedSeries.getData().clear();
		m_oWriteSpeedSeries.getData().clear();
		
		((NumberAxis)m_oTransferTimingsChart.getXAxis()).setLowerBound(-61.0);
		((NumberAxis)m_oTransferTimingsChart.getXAxis()).setUpperBound(-1.0);
		
		m_oLastReadSpeedLabel.setText("0.0");
		m_oMinReadSpeedLabel.setText("0.0");
		m_oMaxReadSpeedLabel.setText("0.0");
		m_oAvgReadSpeedLabel.setText("0.0");
		
		m_oLastWriteSpeedLabel.setText("0.0");
		m_oMinWriteSpeedLabel.setText("0.0");
		m_oMaxWriteSpeedLabel.setText("0.0");
		m_oAvgWriteSpeedLabel.setText("0.0");
	}
	
	@FXML void onReset(ActionEvent event)
	{
		// Resets the model's accumulated timings as well as the local display; with no node, only
		// the display is cleared.
		if (m_oNodeID != null)
			CMvNodeModel.ResetTransferTimings(m_oNodeID);
		
		_resetChart();
	}
	
	public void startMonitoring()
	{
		// Any running timer is stopped first so that repeated calls don't leave two timelines
		// feeding the chart.
		if (m_oUpdateChartTimer != null)
			m_oUpdateChartTimer.stop();
		m_oUpdateChartTimer = new Timeline(new KeyFrame(Duration.seconds(m_kRefreshDelayInSec), new EventHandler<ActionEvent>()
		{
			@Override
			public synchronized void handle(ActionEvent event)
			{
				_UpdateChart();
			}
		}));
		m_oUpdateChartTimer.setCycleCount(Timeline.INDEFINITE);
		m_oUpdateChartTimer.play();
		m_bEnableUpdate = true;
	}

	public void stopMonitoring()
	{
		m_bEnableUpdate = false;
	}
	
	private void _UpdateChart()
	{
		// check if a node is selected
		CMvItemController oItemController = CMvApplication.m_MainController.getSelectedItem();
		// Only the three node controller types are charted; any other selection keeps the current
		// node for as long as it is still in the current view.
		if (oItemController instanceof CMvNodeController || oItemController instanceof CMvHostNodeController || oItemController instanceof CMvLinkNodeController)
		{
			CMvID oNodeID = oItemController.getID();
			if (oNodeID != m_oNodeID)
				_ChangeNode(oNodeID);
		}
		else 
		{
			// check if node still exists
			if (m_oNodeID != null)
			{
				CMvItemController oItemInCurrentView = CMvApplication.m_MainController.getItemInCurrentView(m_oNodeID);
				if (oItemInCurrentView == null)
					_ChangeNode(null);
			}
		}
			
		if (m_oNodeID != null && m_bEnableUpdate)
		{
			CMvTransferTimings oTransferTimings = new CMvTransferTimings();
			CMvNodeModel.GetTransferTimings(m_oNodeID, oTransferTimings);
			// Update current values
			m_oLastReadSpeedLabel.setText(String.format("%.4f", oTransferTimings.m_dLastRead));
			m_oMinReadSpeedLabel.setText(String.format("%.4f", oTransferTimings.m_dMinRead));
			m_oMaxReadSpeedLabel.setText(String.format("%.4f", oTransferTimings.m_dMaxRead));
			m_oAvgReadSpeedLabel.setText(String.format("%.4f", oTransferTimings.m_dAvgRead));
			
			m_oLastWriteSpeedLabel.setText(String.format("%.4f", oTransferTimings.m_dLastWrite));
			m_oMinWriteSpeedLabel.setText(String.format("%.4f", oTransferTimings.m_dMinWrite));
			m_oMaxWriteSpeedLabel.setText(String.format("%.4f", oTransferTimings.m_dMaxWrite));
			m_oAvgWriteSpeedLabel.setText(String.format("%.4f", oTransferTimings.m_dAvgWrite));
			
			// Add current values to chart
			XYChart.Data<Number, Number> oDataReadSpeed  = new XYChart.Data<>(m_dTimeInSec, oTransferTimings.m_dLastRead);
			XYChart.Data<Number, Number> oDataWriteSpeed = new XYChart.Data<>(m_dTimeInSec, oTransferTimings.m_dLastWrite);
			m_oReadSpeedSeries.getData().add(oDataReadSpeed);
			m_oWriteSpeedSeries.getData().add(oDataWriteSpeed);
			
			Tooltip.install(oDataReadSpeed.getNode(),  new Tooltip(String.format("%.4f", oTransferTimings.m_dLastRead)));
			Tooltip.install(oDataWriteSpeed.getNode(), new Tooltip(String.format("%.4f", oTransferTimings.m_dLastWrite)));

			// Worked trace: at m_dTimeInSec = 61 the series holds points 0..61; the oldest is
			// removed, leaving 61 points at 1..61, and the axis shift below moves the window to
			// 1..61, so it keeps the last 61 samples.
			if (m_dTimeInSec > 60.0)
			{
				m_oReadSpeedSeries.getData().remove(0);
				m_oWriteSpeedSeries.getData().remove(0);
			}
		
			NumberAxis oXAxis = (NumberAxis)m_oTransferTimingsChart.getXAxis();
			oXAxis.setLowerBound(oXAxis.getLowerBound() + 1.0);
			oXAxis.setUpperBound(oXAxis.getUpperBound() + 1.0);

			m_dTimeInSec += 1.0;
		}
    }

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{		
		// disable animation 
		m_oTransferTimingsChart.setAnimated(false);
		// x axis properties
		m_oTransferTimingsChart.getXAxis().setAutoRanging(false);
		((NumberAxis)m_oTransferTimingsChart.getXAxis()).setLowerBound(-61.0);
		((NumberAxis)m_oTransferTimingsChart.getXAxis()).setUpperBound(-1.0);
		((NumberAxis)m_oTransferTimingsChart.getXAxis()).setTickLabelsVisible(false);
		((NumberAxis)m_oTransferTimingsChart.getXAxis()).setTickMarkVisible(true);
		((NumberAxis)m_oTransferTimingsChart.getXAxis()).setTickUnit(10.0);
		((NumberAxis)m_oTransferTimingsChart.getXAxis()).setForceZeroInRange(false);
		((NumberAxis)m_oTransferTimingsChart.getXAxis()).setMinorTickCount(10);
		
		// y axis properties
		m_oTransferTimingsChart.getYAxis().setAutoRanging(true);
		((NumberAxis)m_oTransferTimingsChart.getYAxis()).setLowerBound(0.0);
		((NumberAxis)m_oTransferTimingsChart.getYAxis()).setUpperBound(10.0);
		((NumberAxis)m_oTransferTimingsChart.getXAxis()).setForceZeroInRange(true);
		((NumberAxis)m_oTransferTimingsChart.getYAxis()).setTickUnit(1.0);
		((NumberAxis)m_oTransferTimingsChart.getYAxis()).setTickUnit(5.0);
		
 		// Add series to chart
        m_oReadSpeedSeries.setName("Read speed");
        m_oWriteSpeedSeries.setName("Write speed");
        
        m_oTransferTimingsChart.getData().addAll(m_oReadSpeedSeries);
        m_oTransferTimingsChart.getData().addAll(m_oWriteSpeedSeries);
        
		m_oTransferTimingsChart.setTitle("Select node.");
	}
}
