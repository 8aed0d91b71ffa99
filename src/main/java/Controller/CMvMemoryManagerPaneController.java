/*
 * Polls memory status from the model on a repeating JavaFX Timeline and plots currently used
 * memory against elapsed seconds in an area chart that shows a sliding 60-second window.
 * initialize fixes the axis ranges, the slider range and the single series. onStartStop toggles
 * between startMonitoring and stopMonitoring, which build or discard the timeline. Each tick runs
 * _UpdateChart, which refreshes the labels, appends a point, trims old points and shifts the X
 * axis. m_bUpdateEnabled gates the ticks, and m_dTimeInSec advances by m_dRefreshDelayInSec on
 * each one.
 */
package Controller;

import Controller.Dialog.CMvMemoryManagerOptionDialogController;

import Dialog.CMvDialog;

import Model.CMvMemoryManagerModel;

import Util.CMvFXMLLoader;
import Util.CMvMemoryStatus;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.chart.AreaChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.util.Duration;

public class CMvMemoryManagerPaneController implements Initializable
{
	// <editor-fold defaultstate="collapsed" desc="GUI bindings">
	@FXML
	private ResourceBundle resources;
    @FXML
    private URL location;
	@FXML
	private Label m_oCurrentlyUsedLabel;
	@FXML
	private Label m_oMaxSizeAllocatedLabel;
	@FXML
	private Label m_oMaxSizeLabel;
	@FXML
	private Label m_oTimeoutLabel;
	@FXML
	private Button m_oStartStopButton;
	@FXML
	private AreaChart<Number, Number> m_oMemoryChart;
	@FXML
	private Slider m_oRefreshRateSlider;
	@FXML
	private AnchorPane m_oAnchorPane;
    // </editor-fold>
	                    
	double			 m_dRefreshDelayInSec = 1.0;
	/**
	 * X value of the next plotted point. Stopping and starting never resets it, so a restarted run
	 * continues the same time line.
	 */
	double			 m_dTimeInSec = 0.0;

		// Chart series
	XYChart.Series	 m_oUsedMemorySeries = new XYChart.Series();
	/**
	 * Null while stopped. Each start after a stop rebuilds it, so the KeyFrame picks up the
	 * current delay, which is fixed once the timeline is built.
	 */
	Timeline		 m_oUpdateChartTimer = null;
	boolean			 m_bUpdateEnabled = false;
	
	public void startMonitoring()
	{
		if (m_oUpdateChartTimer == null)
		{
				// Periodically refresh the chart
			m_oUpdateChartTimer = new Timeline(new KeyFrame(Duration.seconds(m_dRefreshDelayInSec), new EventHandler<ActionEvent>()
			{

				@Override
				public synchronized void handle(ActionEvent event) 
				{
					_UpdateChart();
				}
			}));
			
			// INDEFINITE makes the key frame repeat until stop() is called.
			m_oUpdateChartTimer.setCycleCount(Animation.INDEFINITE);
			
		}
		
		// The first tick fires one delay after this call, not immediately.
		m_oUpdateChartTimer.playFromStart();
		m_bUpdateEnabled = true;
	}
	
	public void stopMonitoring()
	{
		// The guard keeps stop() from being called on a timeline that was never built, which would
		// be null.
		if (m_bUpdateEnabled)
		{
			m_bUpdateEnabled = false;
			m_oUpdateChartTimer.stop();
			// Dropping the timeline forces the next startMonitoring to build one with the current
			// m_dRefreshDelayInSec.
			m_oUpdateChartTimer = null;
		}
	}
	
	@FXML
    void onConfigure(ActionEvent event)
	{
        CMvFXMLLoader<CMvMemoryManagerOptionDialogController, Parent> dialogLoader = new CMvFXMLLoader<>();
        dialogLoader.loadFXML("/View/Dialog/MemoryManagerOptionDialog.fxml");
        Scene oMemoryManagerOptionDialogScene = new Scene(dialogLoader.getRoot());
		// The dialog's owner is the window holding this pane, so the pane must already be in a
		// shown scene.
		CMvDialog oMemoryManagerOptionDialog = new CMvDialog((Stage) m_oAnchorPane.getScene().getWindow());
		oMemoryManagerOptionDialog.setScene(oMemoryManagerOptionDialogScene);
		oMemoryManagerOptionDialog.setTitle("Memory Manager Options");
			// Display the dialog
		oMemoryManagerOptionDialog.show();
	}

	@FXML
    void onStartStop(ActionEvent event)
	{
		if (m_bUpdateEnabled)
		{
			stopMonitoring();
			m_oStartStopButton.setText("Start");
		}
		else
		{
			startMonitoring();
			m_oStartStopButton.setText("Stop");
		}
	}
	
	/**
	 * Runs once per timeline tick. It reads a fresh status, rescales Y to the maximum allocatable
	 * size, then plots used MB at the current time.
	 */
	private void _UpdateChart()
	{
		if (m_bUpdateEnabled == false)
		{
			return;
		}
		
		CMvMemoryStatus oMemoryStatus = new CMvMemoryStatus();
		// The status object is passed in and filled by the model rather than returned.
		CMvMemoryManagerModel.GetMemoryStatus(oMemoryStatus);
		
			// Update chart range
		((NumberAxis)m_oMemoryChart.getYAxis()).setUpperBound(oMemoryStatus.m_iMaxSizeToAllocateInMB);

			// Update labels
		m_oCurrentlyUsedLabel.setText(String.format("%d", oMemoryStatus.m_iCurrentlyUsedInMB));
		m_oMaxSizeAllocatedLabel.setText(String.format("%d", oMemoryStatus.m_iMaxSizeAllocatedInMB));
		m_oMaxSizeLabel.setText(String.format("%d", oMemoryStatus.m_iMaxSizeToAllocateInMB));
		m_oTimeoutLabel.setText(String.format("%d", oMemoryStatus.m_iTimeOutInMilliSecond));

			// Add currently used memory
		XYChart.Data<Number, Number> oUsedMemoryData = new XYChart.Data<>(m_dTimeInSec, oMemoryStatus.m_iCurrentlyUsedInMB);
		// The point takes the time before this tick's increment.
		m_oUsedMemorySeries.getData().add(oUsedMemoryData);
		
			// Remove data older than 61 seconds
	
		if (m_dTimeInSec > 61)
		{ 
			// The loop always ends, because the point just added has x = m_dTimeInSec, which is
			// above m_dTimeInSec - 61. For example, at time 65 it removes points with x <= 4 and
			// stops at the first newer one.
			while (true)
			{
				XYChart.Data<Number, Number> oData = (XYChart.Data<Number, Number>) m_oUsedMemorySeries.getData().get(0); 
				if (oData.getXValue().doubleValue() <= m_dTimeInSec - 61)
				{
					m_oUsedMemorySeries.getData().remove(0);
				}
				else
				{
					break;
				}
			}
		}
		

		NumberAxis oXAxis = ((NumberAxis)m_oMemoryChart.getXAxis());
		// Both bounds are set from the time, so the axis stays 60 seconds wide and its
		// upper bound equals the x of the point just added. With a 1 s delay, the first tick plots
		// x=0 and moves the axis from -61..-1 to -60..0.
		oXAxis.setLowerBound(m_dTimeInSec - 60);
		oXAxis.setUpperBound(m_dTimeInSec);
		
		// The increment comes after plotting, so the next point lands one delay later. If the
		// delay changes mid-run, the spacing between later points changes with it.
		m_dTimeInSec += m_dRefreshDelayInSec;

	}

	@FXML
    void onRefreshRateChanged(MouseEvent event)
	{
		// The slider is in milliseconds and is truncated to whole ms. For example, 250.7 becomes
		// 250, then 0.25 s. The slider range of 20..2000 gives 0.02..2 s.
		m_dRefreshDelayInSec = (int)m_oRefreshRateSlider.getValue()/1000.0;
		// A running timer is restarted so the new delay takes effect. A stopped one simply uses
		// the new delay on its next start.
		if (m_bUpdateEnabled)
		{
			stopMonitoring();
			startMonitoring();
		}
	}

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
        // These checks run only when the JVM has assertions enabled.
        assert m_oCurrentlyUsedLabel != null : "fx:id=\"m_oCurrentlyUsedLabel\" was not injected: check your FXML file 'MemoryManagerTab.fxml'.";
        assert m_oMaxSizeAllocatedLabel != null : "fx:id=\"m_oMaxSizeAllocatedLabel\" was not injected: check your FXML file 'MemoryManagerTab.fxml'.";
        assert m_oMaxSizeLabel != null : "fx:id=\"m_oMaxSizeLabel\" was not injected: check your FXML file 'MemoryManagerTab.fxml'.";
        assert m_oMemoryChart != null : "fx:id=\"m_oMemoryChart\" was not injected: check your FXML file 'MemoryManagerTab.fxml'.";
        assert m_oTimeoutLabel != null : "fx:id=\"m_oTimeoutLabel\" was not injected: check your FXML file 'MemoryManagerTab.fxml'.";
		
		// With animation off, each point and bound change appears at once instead of being
		// animated on every tick.
		m_oMemoryChart.setAnimated(false);
		((NumberAxis)m_oMemoryChart.getXAxis()).setAutoRanging(false);
		((NumberAxis)m_oMemoryChart.getXAxis()).setLowerBound(-60-m_dRefreshDelayInSec);
		((NumberAxis)m_oMemoryChart.getXAxis()).setUpperBound(-m_dRefreshDelayInSec);
		((NumberAxis)m_oMemoryChart.getXAxis()).setTickLabelsVisible(false);
		((NumberAxis)m_oMemoryChart.getXAxis()).setTickMarkVisible(true);
		((NumberAxis)m_oMemoryChart.getXAxis()).setTickUnit(10);
		((NumberAxis)m_oMemoryChart.getXAxis()).setForceZeroInRange(false);
		((NumberAxis)m_oMemoryChart.getXAxis()).setMinorTickCount(10);

		((NumberAxis)m_oMemoryChart.getYAxis()).setAutoRanging(false);
		((NumberAxis)m_oMemoryChart.getYAxis()).setLowerBound(0.0);
		((NumberAxis)m_oMemoryChart.getYAxis()).setUpperBound(8192);
		((NumberAxis)m_oMemoryChart.getYAxis()).setForceZeroInRange(true);
		((NumberAxis)m_oMemoryChart.getYAxis()).setTickUnit(1000);
			
		// This one series holds every plotted point. _UpdateChart appends to it and trims it.
		m_oUsedMemorySeries.setName("Used memory in MB");
		m_oMemoryChart.getData().addAll(m_oUsedMemorySeries);
		
		m_oCurrentlyUsedLabel.setText("-");
		m_oMaxSizeAllocatedLabel.setText("-");
		m_oMaxSizeLabel.setText("-");
		m_oTimeoutLabel.setText("-");
		
		// The slider's range and value are in milliseconds. 1.0 s of delay gives an initial value
		// of 1000.
		m_oRefreshRateSlider.setMin(20);
		m_oRefreshRateSlider.setMax(2000);
		m_oRefreshRateSlider.setMajorTickUnit(1000);
		m_oRefreshRateSlider.setMinorTickCount(1);
		m_oRefreshRateSlider.setValue(m_dRefreshDelayInSec*1000.0);
	}

}
